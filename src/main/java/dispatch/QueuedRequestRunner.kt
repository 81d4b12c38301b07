/*
 * Throttles requests to a sink and holds small adapters that release a semaphore permit or a
 * closeable, or that forward values to a sink. A request only stores itself as pendingRequest, and
 * a task is scheduled after delayMillis only while scheduledTask is null; submit passes a value
 * straight to the sink.
 */
package dispatch

import camera.SurfaceOwner
import consumer.ValueSink
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import processing.OutputSurface
import processing.SurfaceProcessor

/** Throttles requests: the latest one stored within [delayMillis] goes to [sink] once. */
class QueuedRequestRunner(private val scheduler: ScheduledExecutorService, private val delayMillis: Long, private val sink: ValueSink) {
    @JvmField val lock = Any()
    var scheduledTask: ScheduledFuture<*>? = null
    var pendingRequest: Any? = null

    fun request(request: Any) = synchronized(lock) {
        pendingRequest = request
        // E.g. with delayMillis 100, requests A then B within that window schedule one task and
        // leave B pending.
        if (scheduledTask == null) scheduledTask = scheduler.schedule(IndexedRunnable(0, this), delayMillis, TimeUnit.MILLISECONDS)
    }

    fun submit(request: Any) = sink.accept(request)
}

class ResourceLease(private val pool: Semaphore) {
    fun release() = pool.release()
}

class ReleasableResource(private val resource: AutoCloseable) {
    fun release() = resource.close()
}

class StateListener(private val sink: ValueSink) {
    fun onUpdate(value: Any?) = sink.accept(value)
}

class SurfaceRegistry(executor: Executor) : SurfaceOwner(executor, 13)

class SurfaceOutputEvent(val surface: OutputSurface)

class PairedAction(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        // Any other kind does nothing.
        if (kind == 6) (first as SurfaceProcessor).cancelInput(second as OutputRequest)
    }
}
