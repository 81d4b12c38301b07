/*
 * Batches state changes into one animation-frame post. Further schedule calls while a post is
 * pending only update targetState, so the IndexedRunnable 28 sees the latest value.
 */
package sheet

import android.view.View
import dispatch.IndexedRunnable

class StateSettler(val behavior: Any, private val view: View) {
    var isPosted = false
    var targetState = 0

    fun schedule(state: Int) {
        targetState = state
        if (!isPosted) {
            view.postOnAnimation(IndexedRunnable(28, this))
            isPosted = true
        }
    }
}
