/*
 * Base types for camera use cases: a config builder holding mutable options, the abstract frame
 * consumer, and a camera chosen by lens facing.
 */
package dispatch

import capture.MutableOptions
import media.ImageFrame

/** [kind] 1 is a preview, 0 an analysis. */
class UseCaseConfigBuilder(@JvmField val kind: Int) {
    val options = MutableOptions()
}

/** The use case closes each frame. */
abstract class UseCase {
    abstract fun onFrame(frame: ImageFrame)

    abstract fun onDetached()
}

/** [lensFacing] is a CameraCharacteristics.LENS_FACING_* value. */
class CameraChoice(val lensFacing: Int) {
    companion object {
        val DEFAULT_BACK_CAMERA = CameraChoice(1)
    }
}
