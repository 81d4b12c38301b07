package app.camera.flow

import coroutines.Continuation
import functions.Request

/** Hands each collected value to transform, with completion if given. */
class CollectContinuation(private val transform: Request, private val completion: Continuation?) : Request {
    override fun invoke(value: Any?, continuation: Continuation?): Any? =
        transform.invoke(value, completion ?: continuation)
}
