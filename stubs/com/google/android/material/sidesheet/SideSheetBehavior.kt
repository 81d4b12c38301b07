// Stand-in for the material side-sheet behaviour: slides the sheet a step per frame.
package com.google.android.material.sidesheet

import android.view.View
import sheet.StateSettler

class SideSheetBehavior<V : View>(private val view: V) {
    /** 1 dragging, 2 settling, 3 expanded, 5 hidden. */
    @JvmField var h = 3
    @JvmField var i: SettleHelper? = null
    private val settler = StateSettler(this, view)

    fun settleTo(left: Int, state: Int) {
        i = SettleHelper(view, left)
        s(2)
        settler.schedule(state)
    }

    fun s(state: Int) {
        h = state
    }

    class SettleHelper(private val view: View, private val finalLeft: Int) {
        fun continueSettling(): Boolean {
            view.offsetLeftAndRight((finalLeft - view.left).coerceIn(-48, 48))
            return view.left != finalLeft
        }
    }
}
