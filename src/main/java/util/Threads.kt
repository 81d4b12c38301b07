/*
 * Helpers for asserting the main thread and shortening trace names.
 */
package util

import android.os.Looper

object Threads {
    /**
     * Throws IllegalStateException when called on any thread other than the main looper's.
     */
    fun checkMainThread() = check(Looper.myLooper() == Looper.getMainLooper()) { "Not in application's main thread" }
}

object TraceTags {
    /** android.os.Trace takes section names of at most 127 characters. */
    fun truncate(name: String) = name.take(127)
}
