package view

import android.view.View
import java.util.WeakHashMap

/** Immutable system-window insets, compared by value. */
data class InsetsSnapshot(val left: Int, val top: Int, val right: Int, val bottom: Int)

fun interface InsetsListener {
    fun onApplyWindowInsets(view: View, insets: InsetsSnapshot): InsetsSnapshot
}

object ViewHelpers {
    /** Per-view registry with weak keys. */
    @JvmField
    val registry = WeakHashMap<View, Any?>()
}
