package media

import android.graphics.Bitmap
import android.util.Size
import info.CaptureInfo

interface ImageFrame {
    val width: Int
    val height: Int
    val frameInfo: CaptureInfo
    fun toBitmap(): Bitmap
    fun close()
}

class WrappedImageFrame(private val image: ImageFrame, size: Size, private val info: CaptureInfo) : ImageFrame by image {
    override val width = size.width
    override val height = size.height
    override val frameInfo get() = info
}
