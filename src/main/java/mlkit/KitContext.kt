package mlkit

import barcode.ScannerRegistry
import java.util.concurrent.ConcurrentHashMap

/** The process-wide component container: one instance of each registered component, made on first use. */
class KitContext private constructor() {
    private val instances = ConcurrentHashMap<Class<*>, Any>()

    fun get(type: Class<*>): Any? = instances.computeIfAbsent(type) {
        require(type == ScannerRegistry::class.java) { "No component registered for $type" }
        ScannerRegistry()
    }

    companion object {
        private val INSTANCE = KitContext()

        @JvmStatic
        fun instance() = INSTANCE
    }
}
