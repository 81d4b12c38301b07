package store

import androidx.fragment.app.v_2

/** The active fragments, by who. */
class FragmentIndex {
    private val active = HashMap<String, v_2>()

    fun add(fragment: v_2) {
        active[fragment.who] = fragment
    }

    fun findByWho(who: String): v_2? = active[who]
}
