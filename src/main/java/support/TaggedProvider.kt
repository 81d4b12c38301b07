/*
 * For tag 27, get returns elapsed realtime in milliseconds; every other tag returns the
 * SessionManager singleton.
 */
package support

import android.os.SystemClock
import com.google.firebase.perf.session.SessionManager
import provider.ValueProvider

class TaggedProvider(private val tag: Int) : ValueProvider {
    fun getTime() = SystemClock.elapsedRealtime()

    override fun get() = if (tag == 27) getTime() else SessionManager.getInstance()
}
