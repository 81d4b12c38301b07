package util

import android.os.Looper

object Threads {
    @JvmStatic
    fun checkMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
    }
}

object TraceTags {
    /** android.os.Trace takes section names of at most 127 characters. */
    @JvmStatic
    fun truncate(name: String): String = if (name.length > 127) name.substring(0, 127) else name
}
