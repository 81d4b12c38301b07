package firelog

import android.util.Log

/** The logger's key: library name and event type. */
data class LoggingOptions(val libraryName: String, val eventType: Int)

/** Writes the scanner's events to the log. */
class EventLogger(private val options: LoggingOptions) {
    fun log(event: String, latencyMillis: Long) {
        Log.i("EventLogger", "${options.libraryName} [${options.eventType}] $event, $latencyMillis ms")
    }
}

class LoggerRegistry {
    companion object {
        private val loggers = HashMap<LoggingOptions, EventLogger>()

        /** One logger per options, cached under the class lock. */
        @JvmStatic
        fun getLogger(options: LoggingOptions): EventLogger = synchronized(LoggerRegistry::class.java) {
            loggers.getOrPut(options) { EventLogger(options) }
        }
    }
}
