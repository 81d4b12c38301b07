/*
 * Describes a captured image by its size and CaptureInfo. WrappedImageFrame forwards toBitmap and
 * close to another frame but reports the size and info it was given.
 */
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

class WrappedImageFrame(image: ImageFrame, size: Size, override val frameInfo: CaptureInfo) : ImageFrame by image {
    override val width = size.width
    override val height = size.height
}
