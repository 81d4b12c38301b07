/*
 * Forwards every call to the wrapped transform, handing it the stored completion when set and the
 * caller's continuation otherwise.
 */
package app.camera.flow

import coroutines.Continuation
import functions.Request

class CollectContinuation(private val transform: Request, private val completion: Continuation?) : Request {
    override fun invoke(value: Any?, continuation: Continuation?) =
        transform.invoke(value, completion ?: continuation)
}
