// Stand-in for the fragment library: a fragment, its manager's result queue and index, and the host.
package androidx.fragment.app

import android.content.Intent
import android.os.Bundle
import store.FragmentIndex
import java.util.ArrayDeque

/** A fragment, known to its manager by [who]. */
open class v_2(@JvmField val who: String) {
    /** The view's lifecycle owner, with its saved-state controller a0. */
    @JvmField val M0 = ViewLifecycleOwner()
    /** Saved state of the view registry, restored and cleared by IndexedRunnable kind 21. */
    @JvmField var Z: Bundle? = null
    /** The last activity result delivered: request code, result code, data. */
    @JvmField var result: Triple<Int, Int, Intent?>? = null

    /** Delivers an activity result to this fragment. */
    open fun s(requestCode: Int, resultCode: Int, data: Intent?) {
        result = Triple(requestCode, resultCode, data)
    }
}

class ViewLifecycleOwner {
    @JvmField val a0 = SavedStateController()
}

class SavedStateController {
    @JvmField var restored: Bundle? = null
    @JvmField var isRestored = false

    /** Restores the registry from [state]; allowed once. */
    fun h(state: Bundle?) {
        check(!isRestored) { "SavedStateRegistry was already restored." }
        restored = state
        isRestored = true
    }
}

/** One launch for a result: the launching fragment's who and the request code. */
class L_2(@JvmField val W: String, @JvmField val X: Int)

/** Fragment manager. */
class Q_2 {
    /** Launches awaiting a result, the most recent last. */
    @JvmField val G = ArrayDeque<L_2>()
    @JvmField val c = FragmentIndex()
    /** Registered listeners, checked by IndexedRunnable kind 22. */
    @JvmField val o = ArrayList<Any?>()
    @JvmField var stateSaved = false
}

/** Fragment controller of a host. */
class FragmentController(@JvmField val manager: Q_2) {
    /** Notes that the manager's state is no longer saved. */
    fun Q() {
        manager.stateSaved = false
    }
}

/** Fragment host. */
class x_2 {
    @JvmField val Z = FragmentController(Q_2())
}
