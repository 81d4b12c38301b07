/*
 * Extends SettableTask with a scheduled task and an executor-backed submit, and adds a thread
 * factory carrying a priority and a policy. cancelAfter schedules a runnable after the given
 * milliseconds and registers a listener holding the scheduled future, run directly. submit returns
 * its future at once and runs the callable on the executor with that future in a holder.
 */
package concurrent

import android.os.StrictMode
import dispatch.IndexedRunnable
import dispatch.TargetedRunnable
import futures.SettableTask
import holders.ValueHolder
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import threads.MainExecutors

class SettableTaskFuture : SettableTask() {
    fun cancelAfter(scheduler: ScheduledExecutorService, millis: Long) = scheduler.schedule(IndexedRunnable(6, this), millis, TimeUnit.MILLISECONDS)
        .also { addListener(IndexedRunnable(7, it), MainExecutors.directExecutor()) }

    companion object {
        fun submit(executor: Executor, callable: Callable<*>) =
            SettableTaskFuture().also { executor.execute(TargetedRunnable(10, callable, ValueHolder(it))) }
    }
}

class ThreadSettings(@JvmField val priority: Int, val threadPolicy: StrictMode.ThreadPolicy?) : ThreadFactory {
    override fun newThread(task: Runnable) = Thread(TargetedRunnable(9, this, task))
}
