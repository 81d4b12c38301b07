package barcode

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import provider.ValueProvider

/** The scanner components: one detector per options key, and the executor they run on. */
class ScannerRegistry {
    @JvmField val scanners = ScannerCache { options -> DetectorTask(options as Int) }
    @JvmField val executors = ExecutorSelector()
}

/** Makes the value of a key once and gives the same one afterwards. */
class ScannerCache(private val factory: (Any?) -> Any) {
    private val values = HashMap<Any?, Any>()

    fun get(key: Any?): Any? = synchronized(values) { values.getOrPut(key) { factory(key) } }
}

/** Selects the background pool that scanning runs on; its threads do not keep the process alive. */
class ExecutorSelector {
    private val pool: Executor by lazy {
        Executors.newFixedThreadPool(2) { runnable -> Thread(runnable, "barcode-scanning").apply { isDaemon = true } }
    }

    @JvmField val provider = object : ValueProvider {
        override fun get(): Any? = pool
    }
}

object BarcodeModules {
    /** Whether the decoder's classes are in the app itself rather than in a module fetched later. */
    @JvmStatic
    fun isBundled(): Boolean = try {
        Class.forName("com.google.zxing.MultiFormatReader")
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
