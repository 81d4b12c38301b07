/*
 * When run, removes future from the list held in owner's target and logs that listener is done.
 */
package tasks

import android.util.Log
import app.camera.ZoomStateImpl

class MonitorCallback(
    private val owner: Any?,
    private val listener: Any?,
    private val future: Any?,
    val kind: Int,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        ((owner as ZoomStateImpl).target as MutableList<Any?>).remove(future)
        Log.d("RequestMonitor", "RequestListener $listener done")
    }
}
