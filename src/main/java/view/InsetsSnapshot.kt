/*
 * Value copies of the four inset edges, a listener that maps one snapshot to another, and a
 * per-view weak registry.
 */
package view

import android.view.View
import java.util.WeakHashMap

data class InsetsSnapshot(val left: Int, val top: Int, val right: Int, val bottom: Int)

fun interface InsetsListener {
    fun onApplyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot
}

object ViewHelpers {
    @JvmField
    val registry = WeakHashMap<View, Any?>()
}
