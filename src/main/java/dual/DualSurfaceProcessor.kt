/*
 * Surface processor that keeps a primary and a secondary input texture and moves surface requests,
 * new outputs and release onto glExecutor instead of the caller's thread. DualInputSurfaceCleanup
 * hands the processor, a texture and its surface to the base cleanup, with no second argument.
 */
package dual

import android.graphics.SurfaceTexture
import android.view.Surface
import dispatch.IndexedRunnable
import dispatch.OutputRequest
import dispatch.TargetedRunnable
import processing.InputSurfaceCleanup
import processing.OutputSurface
import processing.SurfaceProcessor

class DualSurfaceProcessor : SurfaceProcessor() {
    var primaryTexture: SurfaceTexture? = null
    var secondaryTexture: SurfaceTexture? = null

    override fun onSurfaceRequested(request: OutputRequest) = glExecutor.execute(TargetedRunnable(14, this, request))

    override fun addOutput(output: OutputSurface) = glExecutor.execute(TargetedRunnable(15, this, output))

    override fun release() = glExecutor.execute(IndexedRunnable(14, this))
}

class DualInputSurfaceCleanup(processor: DualSurfaceProcessor, texture: SurfaceTexture, surface: Surface) :
    InputSurfaceCleanup(processor, null, texture, surface)
