package concurrent

import android.os.StrictMode
import dispatch.IndexedRunnable
import dispatch.TargetedRunnable
import futures.SettableTask
import holders.ValueHolder
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import threads.MainExecutors

class SettableTaskFuture : SettableTask() {
    /** Cancels this future unless it completes within [millis]; completing cancels the timer. */
    fun cancelAfter(scheduler: ScheduledExecutorService, millis: Long): ScheduledFuture<*> {
        val timer = scheduler.schedule(IndexedRunnable(6, this), millis, TimeUnit.MILLISECONDS)
        addListener(IndexedRunnable(7, timer), MainExecutors.directExecutor())
        return timer
    }

    companion object {
        @JvmStatic
        fun submit(executor: Executor, callable: Callable<*>) =
            SettableTaskFuture().also { executor.execute(TargetedRunnable(10, callable, ValueHolder(it))) }
    }
}

class ThreadSettings(@JvmField val priority: Int, @JvmField val threadPolicy: StrictMode.ThreadPolicy?) : ThreadFactory {
    override fun newThread(task: Runnable) = Thread(TargetedRunnable(9, this, task))
}
