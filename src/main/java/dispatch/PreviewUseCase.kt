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

/** Draws the camera's frames into the Surface that its surface provider hands over. */
class PreviewUseCase(@JvmField val settings: PreviewSettings) : UseCase() {
    @JvmField var providerExecutor: Executor = DEFAULT_PROVIDER_EXECUTOR
    private var provider: SurfaceRequestHandler? = null
    private var request: OutputRequest? = null

    fun setSurfaceProvider(provider: SurfaceRequestHandler) {
        this.provider = provider
        refresh()
    }

    /** Drops the current request; the next frame asks the provider for a new surface. */
    fun refresh() {
        synchronized(this) { request.also { request = null } }?.close()
    }

    override fun onFrame(frame: ImageFrame) {
        val current = synchronized(this) {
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
        @JvmField
        val DEFAULT_PROVIDER_EXECUTOR = Executor { Handler(Looper.getMainLooper()).post(it) }
    }
}

/**
 * A producer's request for a Surface of [resolution]. The provider answers with provideSurface; its
 * listener gets the surface back once it is no longer used, or at once when it comes too late. The
 * cancel runnable runs when the producer closes the request before a surface came.
 */
class OutputRequest(@JvmField val resolution: Size, @JvmField val isPrimary: Boolean) {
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
        if (synchronized(this) { onCancel = cancel; closed && !provided }) cancel.run()
    }

    /** The producer is done with the request. */
    fun close() {
        val cancel = synchronized(this) {
            if (closed) return
            closed = true
            onCancel.takeIf { !provided }
        }
        cancel?.run()
        release()
    }

    /** The surface is no longer used: drawing stops and the provider's listener gets it back. */
    fun release() {
        synchronized(this) { surface = null; onReleased.also { onReleased = null } }?.run()
    }

    @Synchronized
    fun draw(bitmap: Bitmap) {
        val target = surface ?: return
        val canvas = target.lockCanvas(null)
        canvas.drawBitmap(bitmap, null, Rect(0, 0, canvas.width, canvas.height), null)
        target.unlockCanvasAndPost(canvas)
    }
}
