package dispatch

import capture.MutableOptions
import media.ImageFrame

/** Collects the options of one use case's configuration; [kind] 1 is a preview, 0 an analysis. */
class UseCaseConfigBuilder(@JvmField val kind: Int) {
    @JvmField val options = MutableOptions()
}

/** What a camera feeds: each frame while bound (the use case closes it), and the news of its unbinding. */
abstract class UseCase {
    abstract fun onFrame(frame: ImageFrame)

    abstract fun onDetached()
}

/** Chooses a camera by the direction its lens faces (CameraCharacteristics.LENS_FACING_*). */
class CameraChoice(@JvmField val lensFacing: Int) {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraChoice(1)
    }
}
