/*
 * Keeps a SharedPreferences slot, null until filled, and hands context setup to the given
 * executor.
 */
package perfconfig

import android.content.Context
import android.content.SharedPreferences
import dispatch.TargetedRunnable
import java.util.concurrent.Executor

class PrefsCache(private val executor: Executor) {
    var sharedPreferences: SharedPreferences? = null

    /**
     * Only the application context is passed on, whichever context the caller supplies.
     */
    fun setContext(context: Context) = executor.execute(TargetedRunnable(18, this, context.applicationContext))
}
