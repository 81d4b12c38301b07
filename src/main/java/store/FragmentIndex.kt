/*
 * Maps each added v_2 by its who key; adding another with the same key replaces the earlier entry.
 */
package store

import androidx.fragment.app.v_2

class FragmentIndex {
    private val active = HashMap<String, v_2>()

    fun add(fragment: v_2) {
        active[fragment.who] = fragment
    }

    fun findByWho(who: String) = active[who]
}
