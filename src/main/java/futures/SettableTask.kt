package futures

import app.concurrent.ListenableTask
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/** A future completed once by set, setException or cancel; each listener then runs on its executor. */
open class SettableTask : ListenableTask {
    private val done = CountDownLatch(1)
    private val listeners = ArrayList<Pair<Runnable, Executor>>()
    private var outcome: Any? = null
    private var state = PENDING

    fun set(value: Any?): Boolean = complete(value, SUCCEEDED)

    fun setException(failure: Throwable): Boolean = complete(failure, FAILED)

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean = complete(null, CANCELLED)

    private fun complete(value: Any?, newState: Int): Boolean {
        val ready: List<Pair<Runnable, Executor>>
        synchronized(listeners) {
            if (state != PENDING) return false
            outcome = value
            state = newState
            done.countDown()
            ready = ArrayList(listeners)
            listeners.clear()
        }
        for ((runnable, executor) in ready) executor.execute(runnable)
        return true
    }

    override fun addListener(runnable: Runnable, executor: Executor) {
        synchronized(listeners) {
            if (state == PENDING) {
                listeners.add(runnable to executor)
                return
            }
        }
        executor.execute(runnable)
    }

    override fun isDone(): Boolean = done.count == 0L

    override fun isCancelled(): Boolean = isDone && state == CANCELLED

    override fun get(): Any? = done.await().let { result() }

    override fun get(timeout: Long, unit: TimeUnit): Any? =
        if (done.await(timeout, unit)) result() else throw TimeoutException()

    private fun result(): Any? = when (state) {
        CANCELLED -> throw CancellationException()
        FAILED -> throw ExecutionException(outcome as Throwable)
        else -> outcome
    }

    private companion object {
        const val PENDING = 0
        const val SUCCEEDED = 1
        const val FAILED = 2
        const val CANCELLED = 3
    }
}
