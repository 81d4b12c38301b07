package futures

import app.adapter.TaggedAdapter
import app.concurrent.ListenableTask
import completion.ResultCompleter
import util.FutureFactory
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/** A future whose outcome is set through [completer], attached once when it is built. */
class ChainedFuture : ListenableTask {
    @JvmField var completer: ResultCompleter? = null
    private val delegate = FutureFactory.create(TaggedAdapter(0, this))

    override fun addListener(runnable: Runnable, executor: Executor) = delegate.addListener(runnable, executor)

    override fun cancel(mayInterruptIfRunning: Boolean) = delegate.cancel(mayInterruptIfRunning)

    override fun isCancelled() = delegate.isCancelled

    override fun isDone() = delegate.isDone

    override fun get(): Any? = delegate.get()

    override fun get(timeout: Long, unit: TimeUnit): Any? = delegate.get(timeout, unit)
}
