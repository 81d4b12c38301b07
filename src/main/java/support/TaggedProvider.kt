package support

import android.os.SystemClock
import com.google.firebase.perf.session.SessionManager
import provider.ValueProvider

/** Tag 27: the uptime clock; other tags provide the SessionManager. */
class TaggedProvider(private val tag: Int) : ValueProvider {
    fun getTime(): Long = SystemClock.elapsedRealtime()

    override fun get(): Any? = if (tag == 27) getTime() else SessionManager.getInstance()
}
