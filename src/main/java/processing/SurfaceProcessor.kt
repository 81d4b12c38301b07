/*
 * Runs a GlRenderer on its own GL handler thread, taking camera input surfaces and asking the
 * renderer to render whenever an input frame arrives. The public entry points post
 * TargetedRunnable or IndexedRunnable work to glExecutor. inputSurfaceCount tracks live inputs,
 * and InputSurfaceCleanup or cancelInput lowers it. When released is true and the count reaches
 * zero, releaseIfReady closes all outputs, releases the renderer and quits the thread.
 */
package processing

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import camera.ManagedSurface
import consumer.ValueSink
import dispatch.IndexedRunnable
import dispatch.OutputRequest
import dispatch.SurfaceRequestHandler
import dispatch.TargetedRunnable
import gl.GlRenderer
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

open class SurfaceProcessor : SurfaceTexture.OnFrameAvailableListener, SurfaceRequestHandler {
    /**
     * The thread is started during construction so that glHandler can use its looper straight
     * away.
     */
    private val thread = HandlerThread("GL").apply { start() }
    val glHandler = Handler(thread.looper)
    val glExecutor = Executor { glHandler.post(it) }
    val renderer = GlRenderer()
    val outputSurfaces = HashMap<OutputSurface, Surface>()
    var inputSurfaceCount = 0
    var released = false
    private val cancelledInputs = HashSet<OutputRequest>()

    init {
        // Queued first, so renderer setup runs before any work posted later.
        glExecutor.execute { renderer.init() }
    }

    override fun onSurfaceRequested(request: OutputRequest) = glExecutor.execute(TargetedRunnable(12, this, request))

    open fun addOutput(output: OutputSurface) = glExecutor.execute(TargetedRunnable(11, this, output))

    open fun release() = glExecutor.execute(IndexedRunnable(10, this))

    fun removeOutput(output: OutputSurface) {
        // The Surface mapped to output is also removed from the renderer. output is closed even if
        // it was never registered.
        outputSurfaces.remove(output)?.let { renderer.outputs.remove(it) }
        output.close()
    }

    fun cancelInput(request: OutputRequest) {
        // A request is counted only once, however often it is cancelled, so it cannot lower the
        // input count twice.
        if (cancelledInputs.add(request)) endInput()
    }

    /** The input surface came back; the input of a cancelled request has already ended. */
    fun finishInput(request: OutputRequest?) {
        // A null request, or one that was never cancelled, ends the input here. A cancelled
        // request was already counted in cancelInput, so here it is only forgotten. For example,
        // cancelling request R and then finishing it lowers the count once in total.
        if (request == null || !cancelledInputs.remove(request)) endInput()
    }

    private fun endInput() {
        inputSurfaceCount--
        releaseIfReady()
    }

    fun releaseIfReady() {
        // Needs both release and the last input to end. If released is true with 1 input left,
        // this returns, and the final endInput then tears everything down.
        if (!released || inputSurfaceCount > 0) return
        outputSurfaces.keys.forEach { it.close() }
        outputSurfaces.clear()
        renderer.release()
        // quitSafely lets messages that are already due run before the looper stops.
        thread.quitSafely()
    }

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture) = renderer.render()
}

/**
 * Sink that tears down one input when it receives a value: it stops frame callbacks, frees the
 * texture and surface, and then reports to the processor.
 */
open class InputSurfaceCleanup(
    private val processor: SurfaceProcessor,
    private val request: OutputRequest?,
    private val texture: SurfaceTexture,
    private val surface: Surface
) : ValueSink {
    override fun accept(value: Any?) {
        // The listener is cleared first so that no frame callback arrives for a texture being
        // released.
        texture.setOnFrameAvailableListener(null)
        texture.release()
        surface.release()
        processor.finishInput(request)
    }
}

class OutputSurface(private val surface: Surface) {
    private val listener = AtomicReference<ValueSink>()
    @Volatile private var executor: Executor? = null
    /**
     * Volatile so that a write on one thread is seen by readers on others.
     */
    @Volatile var closed = false

    fun getSurface(executor: Executor, listener: ValueSink): Surface {
        this.executor = executor
        this.listener.set(listener)
        return surface
    }

    fun requestClose() {
        // Does nothing until getSurface has supplied an executor.
        executor?.execute(TargetedRunnable(13, this, listener))
    }

    fun close() {
        closed = true
    }
}

class SurfaceEntry(private val surface: ManagedSurface) {
    fun close() = surface.release()
}

class SurfaceEntryMap : HashMap<Any, SurfaceEntry>()
