// Stand-in for the material carousel layout manager: items side by side.
package com.google.android.material.carousel

import layout.ItemLayout

class CarouselLayoutManager : ItemLayout() {
    fun l0() {
        val host = host ?: return
        val itemWidth = width - getPaddingLeft() - getPaddingRight()
        for (index in 0 until host.childCount) {
            val left = getPaddingLeft() + index * itemWidth
            getChildAt(index)?.layout(left, 0, left + itemWidth, host.height)
        }
    }
}
