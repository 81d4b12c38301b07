package helpers

import android.util.Log

object Helper {
    @JvmStatic
    fun logFailure() {
        Log.e("CameraBinding", "Use case binding failed")
    }
}
