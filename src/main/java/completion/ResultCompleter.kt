package completion

import futures.SettableTask

/** Completes [future] once: the first set or setException wins, later calls return false. */
class ResultCompleter(@JvmField val future: SettableTask = SettableTask()) {
    fun set(value: Any?): Boolean = future.set(value)

    fun setException(throwable: Throwable): Boolean = future.setException(throwable)
}

fun interface CompleterAttacher {
    /** Hands the completer of a new future to its producer; returns a label for that future. */
    fun attachCompleter(completer: ResultCompleter): Any?
}
