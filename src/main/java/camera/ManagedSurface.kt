/*
 * Wraps a Surface whose release is guarded by a lock, a closed flag and a use count. The
 * termination future is completed when the surface is actually released. In debug mode,
 * construction bumps the shared counters and starts a thread carrying the creation stack trace.
 * SurfaceOwner hands its release to an executor, while SurfaceReleaseHandle releases a surface
 * directly.
 */
package camera

import android.hardware.camera2.CameraCaptureSession
import android.util.Log
import android.view.Surface
import concurrent.SettableTaskFuture
import dispatch.IndexedRunnable
import dispatch.TargetedRunnable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import processing.SurfaceEntryMap

/** In debug mode a watcher thread logs the termination. */
class ManagedSurface(private val surface: Surface, debug: Boolean) {
    @JvmField val lock = Any()
    var closed = false
    var useCount = 0
    val terminationFuture = SettableTaskFuture()

    init {
        if (debug) {
            logCounts("Surface created", USED_COUNT.incrementAndGet(), TOTAL_COUNT.incrementAndGet())
            Thread(TargetedRunnable(4, this, Log.getStackTraceString(Exception()))).start()
        }
    }

    fun release() {
        // Only the first call gets past the closed check. The surface is released and the future
        // set only if no use is counted at that moment.
        if (synchronized(lock) { if (closed) return; closed = true; useCount == 0 }) {
            surface.release()
            terminationFuture.set(null)
        }
    }

    fun logCounts(message: String, used: Int, total: Int) =
        Log.d("DeferrableSurface", "$message[total_surfaces=$total, used_surfaces=$used]($this)")

    companion object {
        val USED_COUNT = AtomicInteger()
        val TOTAL_COUNT = AtomicInteger()
    }
}

open class SurfaceOwner(private val executor: Executor, private val kind: Int = 15) {
    val entries = SurfaceEntryMap()

    fun release() = executor.execute(IndexedRunnable(kind, this))
}

class SurfaceReleaseHandle(private val surface: Surface) {
    fun release() = surface.release()
}

open class CameraCallback : CameraCaptureSession.CaptureCallback()
