/*
 * A future completed once by set, setException or cancel; the first completion wins and later ones
 * return false. A latch lets get block until completion, and listeners wait in a list that
 * completion swaps for null, so a null list means done and any later listener runs at once on its
 * executor.
 */
package futures

import app.concurrent.ListenableTask
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** Cancelling it cancels each of [sources] too. */
open class SettableTask(private val sources: List<ListenableTask> = emptyList()) : ListenableTask {
    private val done = CountDownLatch(1)
    private var listeners: MutableList<Pair<Runnable, Executor>>? = ArrayList()
    private var outcome: Any? = null

    // 1 succeeded, 2 failed, 3 cancelled
    private var state = 0

    fun set(value: Any?) = complete(value, 1)

    fun setException(failure: Throwable) = complete(failure, 2)

    /**
     * Sources are cancelled only if this call won, so cancelling a finished task leaves them
     * alone.
     */
    override fun cancel(mayInterruptIfRunning: Boolean) = complete(null, 3).also {
        if (it) for (source in sources) source.cancel(mayInterruptIfRunning)
    }

    private fun complete(value: Any?, newState: Int): Boolean {
        val ready = synchronized(this) {
            val waiting = listeners ?: return false
            listeners = null
            outcome = value
            state = newState
            done.countDown()
            waiting
        }
        // Listeners are started after the lock is released, so one may call get or addListener on
        // this task without holding its lock.
        for ((runnable, executor) in ready) executor.execute(runnable)
        return true
    }

    override fun addListener(runnable: Runnable, executor: Executor) {
        synchronized(this) {
            listeners?.let {
                it.add(runnable to executor)
                return
            }
        }
        executor.execute(runnable)
    }

    override fun isDone() = done.count == 0L

    override fun isCancelled() = isDone && state == 3

    override fun get(): Any? {
        done.await()
        return result()
    }

    /**
     * Throws TimeoutException when the latch is still open after the wait.
     */
    override fun get(timeout: Long, unit: TimeUnit) = if (done.await(timeout, unit)) result() else throw TimeoutException()

    private fun result() = when (state) {
        3 -> throw CancellationException()
        // The stored throwable is wrapped, as Future.get reports failures.
        2 -> throw ExecutionException(outcome as Throwable)
        else -> outcome
    }
}
