package dispatch

import com.google.android.gms.internal.measurement.A1_2
import connection.ClientSession
import media.ImageFrame

/** Kind 0: the analyzer wrapper that passes each frame to [target], an A1_2. */
class IndexedCallback(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable, FrameAnalyzer {
    override fun analyze(frame: ImageFrame) {
        (target as A1_2).analyze(frame)
    }

    /** Kind 21: runs the next step of [target], a ClientSession, on the loop that posted this. */
    override fun run() {
        if (kind == 21) (target as ClientSession).runNext()
    }
}
