/*
 * Declares zoom ratio limits, reset, reading capture results and adding options to a request
 * builder.
 */
package capture

import android.hardware.camera2.TotalCaptureResult
import request.CaptureOptionsBuilder

interface ZoomStateSource {
    fun getMaxZoomRatio(): Float

    fun getMinZoomRatio(): Float

    fun resetZoom()

    fun onCaptureResult(result: TotalCaptureResult)

    fun addRequestOption(builder: CaptureOptionsBuilder)
}
