package layout

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/** List layout manager over the [host] view group; [width] is the host's laid-out width. */
abstract class ItemLayout {
    @JvmField var host: ViewGroup? = null
    @JvmField var width = 0

    fun getPaddingLeft() = host?.paddingLeft ?: 0

    fun getPaddingRight() = host?.paddingRight ?: 0

    fun getChildAt(index: Int): View? = host?.getChildAt(index)
}

class ItemLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField val decorInsets = Rect()
}

/** Bounds source for finding the visible children. */
interface ChildBoundsCallback {
    fun getChildStart(view: View): Int
    fun getChildEnd(view: View): Int
    fun getParentStart(): Int
    fun getParentEnd(): Int
    fun getChildAt(index: Int): View?
}
