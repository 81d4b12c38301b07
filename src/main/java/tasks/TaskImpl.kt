/*
 * A one-shot task result. Exactly one call to setResult, setException or cancel completes it, and
 * each listener hears about it once: at completion, or immediately if the listener is added
 * afterwards.
 */
package tasks

interface TaskResult {
    fun exception(): Throwable?
    fun result(): Any?
}

fun interface CompletionListener {
    fun onComplete(task: TaskResult)
}

class TaskImpl : TaskResult {
    var canceled = false
        private set
    private var done = false
    private var value: Any? = null
    private var failure: Throwable? = null
    private val listeners = ArrayList<CompletionListener>()

    @Synchronized override fun exception() = failure

    @Synchronized override fun result(): Any? {
        check(done) { "Task is not yet complete" }
        // A failed task throws its exception wrapped in RuntimeException; a cancelled task returns
        // null.
        failure?.let { throw RuntimeException(it) }
        return value
    }

    fun setResult(result: Any?) = finish { value = result }
    fun setException(e: Throwable) = finish { failure = e }
    fun cancel() = finish { canceled = true }

    fun addListener(listener: CompletionListener) {
        val complete = synchronized(this) {
            // A listener is either stored or run, never both, because done is read under the same
            // lock that finish sets it under.
            if (!done) listeners.add(listener)
            done
        }
        if (complete) listener.onComplete(this)
    }

    private fun finish(set: () -> Unit) {
        synchronized(this) {
            // A second completion call throws IllegalStateException.
            check(!done) { "Task is already complete" }
            set()
            done = true
        }
        // Listeners run outside the lock, on the thread that completed the task.
        listeners.forEach { it.onComplete(this) }
    }
}

class TaskCompletionHolder {
    val task = TaskImpl()
}
