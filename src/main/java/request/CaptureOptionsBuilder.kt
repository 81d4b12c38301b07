/*
 * Collects capture request options in insertion order; setting a key again replaces its value
 * without moving it.
 */
package request

import android.hardware.camera2.CaptureRequest

class CaptureOptionsBuilder {
    val options = LinkedHashMap<CaptureRequest.Key<*>, Any?>()

    fun <T> setCaptureRequestOption(key: CaptureRequest.Key<T>, value: T) = apply { options[key] = value }
}
