package sheet

import android.view.View
import dispatch.IndexedRunnable

class StateSettler(@JvmField val behavior: Any, private val view: View) {
    @JvmField var isPosted = false
    @JvmField var targetState = 0

    fun schedule(state: Int) {
        targetState = state
        if (!isPosted) {
            view.postOnAnimation(IndexedRunnable(28, this))
            isPosted = true
        }
    }
}
