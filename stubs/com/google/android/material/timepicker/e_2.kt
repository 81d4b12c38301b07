// Stand-in for a material time-picker piece: shows the chosen time.
package com.google.android.material.timepicker

import android.widget.TextView

class e_2(private val text: TextView) {
    var hour = 0
    var minute = 0

    fun m() {
        text.text = String.format("%02d:%02d", hour, minute)
    }
}
