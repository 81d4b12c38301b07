/*
 * Links futures by forwarding one task's outcome to a SettableTask: a value, optionally mapped,
 * becomes its value, cancellation becomes cancellation, and a failure is unwrapped from
 * ExecutionException. The helpers differ in what cancelling the result does: transform cancels its
 * input through SettableTask's sources, nonCancellationPropagating has no sources so its input
 * keeps running, and propagate adds a listener for it only on request.
 */
package futures

import app.concurrent.ListenableTask
import completion.ResultCompleter
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.function.Function
import threads.MainExecutors

object Futures {
    /** Cancelling the result cancels input. */
    @JvmStatic
    fun transform(input: ListenableTask, function: Function<Any?, Any?>, executor: Executor): ListenableTask =
        SettableTask(listOf(input)).also { forward(input, it, executor, function) }

    @JvmStatic
    fun nonCancellationPropagating(future: ListenableTask): ListenableTask = SettableTask().also { forward(future, it, MainExecutors.directExecutor(), null) }

    /** With propagateCancel, cancelling the completer's future cancels source. */
    fun propagate(propagateCancel: Boolean, source: ListenableTask, completer: ResultCompleter, executor: Executor) {
        val target = completer.future
        forward(source, target, executor, null)
        if (propagateCancel) {
            target.addListener({ if (target.isCancelled) source.cancel(false) }, MainExecutors.directExecutor())
        }
    }

    private fun forward(source: ListenableTask, target: SettableTask, executor: Executor, function: Function<Any?, Any?>?) {
        source.addListener({
            try {
                val value = source.get()
                // A throwing function lands in the Throwable branch and fails the target.
                target.set(if (function == null) value else function.apply(value))
            } catch (e: CancellationException) {
                target.cancel(false)
            } catch (e: Throwable) {
                target.setException((e as? ExecutionException)?.cause ?: e)
            }
        }, executor)
    }
}
