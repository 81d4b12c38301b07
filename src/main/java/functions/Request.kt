/*
 * Single-method callback taking a value and a continuation.
 */
package functions

import coroutines.Continuation

/** A suspending function: value to new value. */
fun interface Request {
    fun invoke(value: Any?, continuation: Continuation?): Any?
}
