/*
 * Runs submitted tasks one at a time, in submission order, on the wrapped executor.
 */
package serial

import dispatch.TargetedRunnable
import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(private val executor: Executor) : Executor {
    private val tasks = ArrayDeque<Runnable>()
    private var active: Runnable? = null

    @Synchronized
    override fun execute(command: Runnable) {
        // Each command is queued wrapped in TargetedRunnable 22 together with this executor.
        tasks.add(TargetedRunnable(22, this, command))
        // A task starts immediately only if none is active; otherwise it waits in tasks.
        if (active == null) scheduleNext()
    }

    @Synchronized
    fun scheduleNext() {
        active = tasks.poll()
        active?.let { executor.execute(it) }
    }
}
