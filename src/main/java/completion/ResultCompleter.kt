/*
 * Completes a settable future, new by default, with a value or an exception for CompleterAttacher
 * implementations.
 */
package completion

import futures.SettableTask

class ResultCompleter(@JvmField val future: SettableTask = SettableTask()) {
    fun set(value: Any?) = future.set(value)

    fun setException(throwable: Throwable) = future.setException(throwable)
}

fun interface CompleterAttacher {
    /** Returns a label for the completer's future. */
    fun attachCompleter(completer: ResultCompleter): Any?
}
