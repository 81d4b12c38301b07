package media

import android.graphics.Bitmap
import android.util.Size
import info.CaptureInfo

/** One acquired image; close() releases it. */
interface ImageFrame {
    val width: Int
    val height: Int
    val frameInfo: CaptureInfo

    /** The image's pixels. */
    fun toBitmap(): Bitmap

    fun close()
}

/** Delegates to [image], reporting [size] and [info] instead of the image's own. */
class WrappedImageFrame(private val image: ImageFrame, size: Size, private val info: CaptureInfo) : ImageFrame by image {
    override val width = size.width
    override val height = size.height
    override val frameInfo get() = info
}
