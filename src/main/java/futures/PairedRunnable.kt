/*
 * Runnable that, for kind 19 only, unregisters activity lifecycle callbacks from an Application;
 * other kinds do nothing.
 */
package futures

import android.app.Application

class PairedRunnable(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        if (kind == 19) (first as Application).unregisterActivityLifecycleCallbacks(second as Application.ActivityLifecycleCallbacks)
    }
}
