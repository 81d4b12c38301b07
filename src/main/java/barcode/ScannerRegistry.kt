/*
 * Caches one DetectorTask per key, built on first use under a lock, and hands out a lazily built
 * two-thread daemon pool through a provider. BarcodeModules checks whether ZXing is on the
 * classpath.
 */
package barcode

import java.util.concurrent.Executors
import provider.ValueProvider

class ScannerRegistry {
    /**
     * Keys must be Int format masks, or the cast throws.
     */
    val scanners = ScannerCache { options -> DetectorTask(options as Int) }
    val executors = ExecutorSelector()
}

class ScannerCache(private val factory: (Any?) -> Any) {
    private val values = HashMap<Any?, Any>()

    fun get(key: Any?): Any? = synchronized(values) { values.getOrPut(key) { factory(key) } }
}

class ExecutorSelector {
    private val pool by lazy {
        Executors.newFixedThreadPool(2) { runnable -> Thread(runnable, "barcode-scanning").apply { isDaemon = true } }
    }

    @JvmField val provider = object : ValueProvider {
        override fun get() = pool
    }
}

object BarcodeModules {
    fun isBundled() = try {
        Class.forName("com.google.zxing.MultiFormatReader")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
