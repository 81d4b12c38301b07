/*
 * Shows camera frames on a surface that a provider supplies on demand. The first frame after a
 * provider is set, or after refresh, creates an OutputRequest sized to that frame and hands it to
 * the provider on providerExecutor. Each frame is then drawn onto the request's surface, if one
 * has come, and is always closed. refresh and onDetached close the current request, so the next
 * frame asks for a new one.
 */
package dispatch

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import camera.PreviewSettings
import consumer.ValueSink
import java.util.concurrent.Executor
import media.ImageFrame

fun interface SurfaceRequestHandler {
    fun onSurfaceRequested(request: OutputRequest)
}

class PreviewUseCase(@JvmField val settings: PreviewSettings) : UseCase() {
    var providerExecutor: Executor = DEFAULT_PROVIDER_EXECUTOR
    private var provider: SurfaceRequestHandler? = null
    private var request: OutputRequest? = null

    fun setSurfaceProvider(provider: SurfaceRequestHandler) {
        this.provider = provider
        refresh()
    }

    fun refresh() {
        // The request is taken and cleared under this lock but closed after it, so its callbacks
        // run without this lock held.
        synchronized(this) { request.also { request = null } }?.close()
    }

    override fun onFrame(frame: ImageFrame) {
        val current = synchronized(this) {
            // Without a provider no request is made, and frames are only closed.
            request ?: provider?.let { provider ->
                OutputRequest(Size(frame.width, frame.height), true).also {
                    request = it
                    providerExecutor.execute(TargetedRunnable(3, provider, it))
                }
            }
        }
        try {
            current?.draw(frame.toBitmap())
        } finally {
            frame.close()
        }
    }

    override fun onDetached() = refresh()

    companion object {
        val DEFAULT_PROVIDER_EXECUTOR = Executor { Handler(Looper.getMainLooper()).post(it) }
    }
}

/**
 * The listener gets the provided surface back once it is no longer used, or at once when it comes too
 * late. The cancel runnable runs when the producer closes the request before a surface came.
 */
class OutputRequest(val resolution: Size, val isPrimary: Boolean) {
    private var surface: Surface? = null
    private var onReleased: Runnable? = null
    private var onCancel: Runnable? = null
    private var provided = false
    private var closed = false

    fun provideSurface(surface: Surface, executor: Executor, listener: ValueSink) {
        val released = Runnable { executor.execute { listener.accept(surface) } }
        synchronized(this) {
            if (!closed && !provided) {
                provided = true
                this.surface = surface
                onReleased = released
                return
            }
        }
        released.run()
    }

    fun onCancelled(executor: Executor, runnable: Runnable) {
        val cancel = Runnable { executor.execute(runnable) }
        // Registering after a close that had no surface fires the cancel immediately.
        if (synchronized(this) { onCancel = cancel; closed && !provided }) cancel.run()
    }

    fun close() {
        val cancel = synchronized(this) {
            if (closed) return
            closed = true
            // The cancel callback is returned only if no surface was ever provided.
            onCancel.takeIf { !provided }
        }
        cancel?.run()
        release()
    }

    fun release() {
        synchronized(this) { surface = null; onReleased.also { onReleased = null } }?.run()
    }

    /**
     * Synchronized like release, so a surface goes back to its listener only after any draw in
     * progress has finished.
     */
    @Synchronized
    fun draw(bitmap: Bitmap) {
        val target = surface ?: return
        val canvas = target.lockCanvas(null)
        // The whole frame is stretched to the canvas, e.g. a 640×480 bitmap fills a 1080×1920
        // surface.
        canvas.drawBitmap(bitmap, null, Rect(0, 0, canvas.width, canvas.height), null)
        target.unlockCanvasAndPost(canvas)
    }
}
