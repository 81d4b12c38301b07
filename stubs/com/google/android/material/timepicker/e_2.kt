// Stand-in for a material time-picker piece: shows the chosen time.
package com.google.android.material.timepicker

import android.widget.TextView
import dispatch.IndexedRunnable

class e_2(private val text: TextView) {
    @JvmField var hour = 0
    @JvmField var minute = 0

    fun setTime(hour: Int, minute: Int) {
        this.hour = hour
        this.minute = minute
        text.post(IndexedRunnable(24, this))
    }

    fun m() {
        text.text = String.format("%02d:%02d", hour, minute)
    }
}
