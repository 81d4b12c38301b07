/*
 * Text view that shows a provider's value, rewriting its text only when the value differs or force
 * is set.
 */
package widget

import android.content.Context
import android.widget.TextView
import provider.ValueProvider

class RefreshableView(context: Context, private val source: ValueProvider) : TextView(context) {
    fun refresh(force: Boolean) {
        val value = source.get()?.toString()
        if (force || value != text.toString()) text = value
    }
}
