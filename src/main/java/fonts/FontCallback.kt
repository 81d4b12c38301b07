/*
 * Applies a retrieved typeface to a TextView; the async variant posts a runnable carrying the
 * typeface to the given handler.
 */
package fonts

import android.graphics.Typeface
import android.os.Handler
import android.widget.TextView
import dispatch.TargetedRunnable

class FontCallback(private val view: TextView) {
    fun callbackSuccessAsync(typeface: Typeface, handler: Handler) = handler.post(TargetedRunnable(23, this, typeface))

    fun onTypefaceRetrieved(typeface: Typeface) {
        view.typeface = typeface
    }
}
