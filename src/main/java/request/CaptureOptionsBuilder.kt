package request

import android.hardware.camera2.CaptureRequest

/** Capture-request options by key; a later value replaces an earlier one. */
class CaptureOptionsBuilder {
    @JvmField
    val options = LinkedHashMap<CaptureRequest.Key<*>, Any?>()

    fun <T> setCaptureRequestOption(key: CaptureRequest.Key<T>, value: T): CaptureOptionsBuilder {
        options[key] = value
        return this
    }
}
