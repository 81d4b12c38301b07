/*
 * Narrows the Kotlin continuation to one taking values of type Any?.
 */
package coroutines

interface Continuation : kotlin.coroutines.Continuation<Any?>
