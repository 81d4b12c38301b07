// Stand-in for the material app bar: keeps the applied insets and draws its status-bar foreground over the top inset.
package com.google.android.material.appbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import view.InsetsSnapshot

/**
 * LinearLayout's default horizontal orientation stays here; the material AppBarLayout forces
 * vertical.
 */
class AppBarLayout(context: Context) : LinearLayout(context) {
    /** The insets last applied. */
    @JvmField var f0: InsetsSnapshot? = null
    /** Status-bar foreground. */
    @JvmField var t0: Drawable? = null

    fun getTopInset() = f0?.top ?: 0

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val foreground = t0
        if (foreground != null && getTopInset() > 0) {
            foreground.setBounds(0, scrollY, width, scrollY + getTopInset())
            foreground.draw(canvas)
        }
    }
}
