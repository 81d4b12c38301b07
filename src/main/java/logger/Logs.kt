/*
 * Static helpers that write error-level messages, optionally with a throwable.
 */
package logger

import android.util.Log

object Logs {
    @JvmStatic
    fun error(tag: String, message: String) = Log.e(tag, message)

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable?) = Log.e(tag, message, throwable)
}
