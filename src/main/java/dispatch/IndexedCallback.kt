/*
 * Wraps one target as both a frame analyzer and a runnable: analyze forwards every frame to it,
 * while run acts only for kind 21.
 */
package dispatch

import com.google.android.gms.internal.measurement.A1_2
import connection.ClientSession
import media.ImageFrame

class IndexedCallback(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable, FrameAnalyzer {
    override fun analyze(frame: ImageFrame) {
        (target as A1_2).analyze(frame)
    }

    override fun run() {
        if (kind == 21) (target as ClientSession).runNext()
    }
}
