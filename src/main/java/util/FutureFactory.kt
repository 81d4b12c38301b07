/*
 * Creates a future completed through the completer that attacher receives; an exception thrown
 * while attaching fails the future instead of propagating.
 */
package util

import app.concurrent.ListenableTask
import completion.CompleterAttacher
import completion.ResultCompleter

object FutureFactory {
    fun create(attacher: CompleterAttacher): ListenableTask {
        val completer = ResultCompleter()
        try {
            attacher.attachCompleter(completer)
        } catch (e: Exception) {
            completer.setException(e)
        }
        return completer.future
    }
}
