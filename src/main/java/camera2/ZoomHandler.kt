/*
 * Declares zoom handling: maximum and scale, reset, reading capture results and adding request
 * options.
 */
package camera2

import android.hardware.camera2.TotalCaptureResult
import request.CaptureOptionsBuilder

interface ZoomHandler {
    fun getMaxZoom(): Float
    val scale: Float
    fun reset()
    fun onCaptureCompleted(result: TotalCaptureResult)
    fun addRequestOption(builder: CaptureOptionsBuilder)
}
