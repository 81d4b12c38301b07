package recreate

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

/** Watches an activity being recreated: when the old instance pauses, it is stopped so that its state is saved. */
class RecreationCallbacks(private var activity: Activity?) : Application.ActivityLifecycleCallbacks {
    @JvmField var token: Any? = null
    private var stopped = false

    override fun onActivityPaused(paused: Activity) {
        if (paused !== activity || token == null || stopped) return
        stopped = true
        try {
            val thread = ActivityRestarter.mainThreadField.get(paused)
            if (ActivityRestarter.performStopMethod != null) {
                ActivityRestarter.performStopMethod.invoke(thread, token, false, "recreate")
            } else {
                ActivityRestarter.performStopLegacyMethod.invoke(thread, token, false)
            }
        } catch (t: Throwable) {
            Log.e("RecreationCallbacks", "Could not stop the old instance", t)
        }
    }

    override fun onActivityDestroyed(destroyed: Activity) {
        if (destroyed === activity) activity = null
    }

    override fun onActivityCreated(created: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(started: Activity) {}
    override fun onActivityResumed(resumed: Activity) {}
    override fun onActivityStopped(stopped: Activity) {}
    override fun onActivitySaveInstanceState(saved: Activity, outState: Bundle) {}
}
