/*
 * Feeds camera frames to an analyzer one at a time. AnalysisUseCase closes frames until
 * notifyActive is called, then passes them to a FrameDispatcher set up from the backpressure
 * setting. The dispatcher wraps each frame so that closing it starts the next waiting frame.
 * setAnalyzer must be called before the first delivery, or dispatch throws on the null executor or
 * analyzer.
 */
package dispatch

import camera.AnalysisSettings
import capture.ImageAvailableListener
import capture.ImageSource
import com.google.android.gms.internal.measurement.A1_2
import java.util.concurrent.Executor
import media.ImageFrame

fun interface FrameAnalyzer {
    /** The analyzer owns [frame] and closes it when done. */
    fun analyze(frame: ImageFrame)
}

class AnalysisUseCase(settings: AnalysisSettings) : UseCase() {
    val analyzerLock = Any()
    val analyzerHolder = FrameDispatcher(settings.backpressure == 0)
    var analyzer: A1_2? = null
    @Volatile private var active = false

    fun notifyActive() {
        active = true
    }

    override fun onFrame(frame: ImageFrame) {
        if (active) analyzerHolder.deliver(frame) else frame.close()
    }

    override fun onDetached() = analyzerHolder.clear()
}

/** One frame at a time, done when closed; frames that come meanwhile wait, or with [keepLatest] only the newest. */
class FrameDispatcher(private val keepLatest: Boolean) : ImageAvailableListener {
    private var executor: Executor? = null
    private var analyzer: FrameAnalyzer? = null
    private var busy = false
    private val waiting = ArrayDeque<ImageFrame>()

    @Synchronized
    fun setAnalyzer(executor: Executor, analyzer: FrameAnalyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    fun deliver(frame: ImageFrame) {
        val dropped = synchronized(this) {
            if (!busy) {
                busy = true
                null
            } else {
                // With keepLatest, if A waits and B arrives, A is returned for closing and only B
                // waits. Without keepLatest, both wait in arrival order.
                val old = if (keepLatest) waiting.toList().also { waiting.clear() } else emptyList()
                waiting.addLast(frame)
                old
            }
        }
        // Closing happens after the lock is released, so frame close code never runs while holding
        // this monitor.
        if (dropped == null) dispatch(frame) else dropped.forEach { it.close() }
    }

    override fun onImageAvailable(source: ImageSource) {
        source.acquireLatestImage()?.let(::deliver)
    }

    fun clear() = synchronized(this) { waiting.toList().also { waiting.clear() } }.forEach { it.close() }

    private fun dispatch(frame: ImageFrame) {
        val (executor, analyzer) = synchronized(this) { executor!! to analyzer!! }
        // The wrapper delegates everything except close, which also advances the queue. An
        // analyzer that never closes its frame stalls every later frame.
        val tracked = object : ImageFrame by frame {
            override fun close() {
                frame.close()
                next()
            }
        }
        executor.execute { analyzer.analyze(tracked) }
    }

    private fun next() {
        // busy stays true only when another frame was taken. An empty queue clears it, so the next
        // delivery dispatches at once.
        val frame = synchronized(this) { waiting.removeFirstOrNull().also { busy = it != null } }
        if (frame != null) dispatch(frame)
    }
}
