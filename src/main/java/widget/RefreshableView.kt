package widget

import android.content.Context
import android.widget.TextView
import dispatch.IndexedRunnable
import provider.ValueProvider

class RefreshableView(context: Context, private val source: ValueProvider) : TextView(context) {
    fun scheduleRefresh() = post(IndexedRunnable(29, this))

    fun refresh(force: Boolean) {
        val value = source.get()?.toString()
        if (force || value != text.toString()) text = value
    }
}
