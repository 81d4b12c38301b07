/*
 * Caches one EventLogger per distinct options value; equal data-class options share one logger.
 */
package firelog

import android.util.Log

data class LoggingOptions(val libraryName: String, val eventType: Int)

class EventLogger(private val options: LoggingOptions) {
    fun log(event: String, latencyMillis: Long) {
        // E.g. options ("core", 3) logging "init" with 12 prints "core [3] init, 12 ms".
        Log.i("EventLogger", "${options.libraryName} [${options.eventType}] $event, $latencyMillis ms")
    }
}

object LoggerRegistry {
    private val loggers = HashMap<LoggingOptions, EventLogger>()

    fun getLogger(options: LoggingOptions) = synchronized(LoggerRegistry::class.java) { loggers.getOrPut(options) { EventLogger(options) } }
}
