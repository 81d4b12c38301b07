package shared

import android.graphics.Point

/** [format] and [valueType] use the scanner's codes (-1 and 0 when unknown). */
class BarcodeData(
    @JvmField val rawValue: String?,
    @JvmField val format: Int,
    @JvmField val valueType: Int,
    @JvmField val cornerPoints: Array<Point>?
)
