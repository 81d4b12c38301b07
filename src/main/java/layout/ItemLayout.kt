/*
 * Layout base that reads padding and children from an optional host view group, giving 0 or null
 * while no host is attached; ChildBoundsCallback describes child and parent edges.
 */
package layout

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

abstract class ItemLayout {
    @JvmField var host: ViewGroup? = null
    @JvmField var width = 0

    fun getPaddingLeft() = host?.paddingLeft ?: 0
    fun getPaddingRight() = host?.paddingRight ?: 0
    fun getChildAt(index: Int) = host?.getChildAt(index)
}

class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField val decorInsets = Rect()
}

interface ChildBoundsCallback {
    fun getChildStart(view: View): Int
    fun getChildEnd(view: View): Int
    fun getParentStart(): Int
    fun getParentEnd(): Int
    fun getChildAt(index: Int): View?
}
