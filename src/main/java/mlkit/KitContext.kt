/*
 * Process-wide singleton that creates one instance per requested class on first request.
 */
package mlkit

import barcode.ScannerRegistry
import java.util.concurrent.ConcurrentHashMap

class KitContext private constructor() {
    private val instances = ConcurrentHashMap<Class<*>, Any>()

    fun get(type: Class<*>): Any? = instances.computeIfAbsent(type) {
        // Only ScannerRegistry is supported. Any other class throws IllegalArgumentException,
        // computeIfAbsent stores nothing for it, and every later request throws again.
        require(type == ScannerRegistry::class.java) { "No component registered for $type" }
        ScannerRegistry()
    }

    companion object {
        private val INSTANCE = KitContext()
        fun instance() = INSTANCE
    }
}
