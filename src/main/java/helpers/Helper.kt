/*
 * Logs a fixed error when binding use cases fails.
 */
package helpers

import android.util.Log

object Helper {
    fun logFailure() = Log.e("CameraBinding", "Use case binding failed")
}
