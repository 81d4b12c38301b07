package event

import android.os.Bundle

/** Receives measurement events. */
fun interface EventSink {
    fun onEvent(origin: String?, name: String?, params: Bundle?, timestamp: Long)
}
