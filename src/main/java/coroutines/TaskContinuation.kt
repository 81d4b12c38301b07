/*
 * Lets a coroutine await a TaskImpl by suspending and registering a TaskAwait as a listener. The
 * atomic flag lets only the first of resume or cancel reach the caller, so a result arriving after
 * cancellation is dropped. cancel returns whether it won and attaches the cause.
 */
package coroutines

import app.compat.TaggedHolder
import tasks.TaskImpl
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.suspendCoroutine

interface TaskContinuation : Continuation {
    fun cancel(cause: Throwable?): Boolean
}

class TaskAwait(private val caller: kotlin.coroutines.Continuation<Any?>) : TaskContinuation {
    private val resumed = AtomicBoolean()

    override val context get() = caller.context

    override fun resumeWith(result: Result<Any?>) {
        if (resumed.compareAndSet(false, true)) caller.resumeWith(result)
    }

    override fun cancel(cause: Throwable?) = resumed.compareAndSet(false, true).also {
        if (it) caller.resumeWith(Result.failure(CancellationException("Task was cancelled").apply { initCause(cause) }))
    }
}

suspend fun TaskImpl.await(): Any? = suspendCoroutine { addListener(TaggedHolder(0, TaskAwait(it))) }
