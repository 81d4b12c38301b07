// Stand-in for the fragment library: a fragment, its manager's result queue and index, and the host.
package androidx.fragment.app

import android.content.Intent
import android.os.Bundle
import store.FragmentIndex
import java.util.ArrayDeque

open class v_2(@JvmField val who: String) {
    val M0 = ViewLifecycleOwner()
    @JvmField var Z: Bundle? = null
    @JvmField var result: Triple<Int, Int, Intent?>? = null

    open fun s(requestCode: Int, resultCode: Int, data: Intent?) {
        result = Triple(requestCode, resultCode, data)
    }
}

class ViewLifecycleOwner {
    val a0 = SavedStateController()
}

class SavedStateController {
    var restored: Bundle? = null
    var isRestored = false

    fun h(state: Bundle?) {
        check(!isRestored) { "SavedStateRegistry was already restored." }
        restored = state
        isRestored = true
    }
}

/** One launch for a result: who launched it and the request code. */
class L_2(@JvmField val W: String, @JvmField val X: Int)

/** Fragment manager: launches awaiting a result (latest last), active fragments, listeners. */
class Q_2 {
    @JvmField val G = ArrayDeque<L_2>()
    @JvmField val c = FragmentIndex()
    val o = ArrayList<Any?>()
    var stateSaved = false
}

class FragmentController(@JvmField val manager: Q_2) {
    fun Q() {
        manager.stateSaved = false
    }
}

/** Fragment host. */
class x_2 {
    @JvmField val Z = FragmentController(Q_2())
}
