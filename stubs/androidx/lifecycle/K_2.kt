// Stand-in for the process lifecycle owner: W started and X resumed activities; Y pause and Z stop sent.
package androidx.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import dispatch.IndexedRunnable

class K_2 : LifecycleOwner {
    @JvmField var W = 0
    @JvmField var X = 0
    @JvmField var Y = true
    @JvmField var Z = true
    val b0 = LifecycleRegistry(this)
    override val lifecycle get() = b0
    private val handler = Handler(Looper.getMainLooper())
    private val delayedPause = IndexedRunnable(23, this)

    /** The last pause is passed on after a delay, so that a configuration change shows none. */
    fun attach(application: Application) {
        b0.d(p_2.ON_CREATE)
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (++W == 1 && Z) {
                    b0.d(p_2.ON_START)
                    Z = false
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (++X != 1) return
                if (Y) {
                    b0.d(p_2.ON_RESUME)
                    Y = false
                } else {
                    handler.removeCallbacks(delayedPause)
                }
            }

            override fun onActivityPaused(activity: Activity) {
                if (--X == 0) handler.postDelayed(delayedPause, 700)
            }

            override fun onActivityStopped(activity: Activity) {
                if (--W == 0 && Y) {
                    b0.d(p_2.ON_STOP)
                    Z = true
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
