/*
 * Queues steps under a lock and posts one task carrying the session for each enqueue. runNext runs
 * the oldest step outside the lock and does nothing on an empty queue.
 */
package connection

import dispatch.IndexedRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor
import tasks.TaskLoop

class ClientSession(@JvmField val loop: TaskLoop, private val callbackExecutor: Executor) {
    private val steps = ArrayDeque<Runnable>()

    fun enqueue(step: Runnable) {
        synchronized(steps) { steps.add(step) }
        callbackExecutor.execute(IndexedRunnable(27, this))
    }

    fun runNext() {
        synchronized(steps) { steps.poll() }?.run()
    }
}
