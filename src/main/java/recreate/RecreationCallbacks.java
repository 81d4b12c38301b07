/*
 * Lifecycle callbacks that watch one activity. A PairedTask of kind 17 sets token, and the next
 * pause of that activity uses it up to call performStopActivity, by reflection through
 * ActivityRestarter, on that activity's main-thread object.
 */
package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/** When the activity being recreated pauses, it is stopped so that its state is saved. */
public class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Token passed to performStopActivity; null means no stop is pending.
     */
    public Object token;
    private final Activity activity;

    public RecreationCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity paused) {
        // Read once into a local so that the check and the later use see the same value.
        Object stopToken = token;
        if (paused != activity || stopToken == null) {
            return;
        }
        // Cleared before stopping so that a later pause does not stop the activity again.
        token = null;
        try {
            Object thread = ActivityRestarter.mainThreadField.get(paused);
            // Uses the signature with a reason string when it exists, otherwise the two-argument
            // form.
            if (ActivityRestarter.performStopMethod != null) {
                ActivityRestarter.performStopMethod.invoke(thread, stopToken, false, "recreate");
            } else {
                ActivityRestarter.performStopLegacyMethod.invoke(thread, stopToken, false);
            }
        } catch (Throwable t) {
            // Any failure, including a reflection error, is only logged, and the pause proceeds.
            Log.e("RecreationCallbacks", "stop failed", t);
        }
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity started) {}

    @Override
    public void onActivityResumed(Activity resumed) {}

    @Override
    public void onActivityStopped(Activity stopped) {}

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity destroyed) {}
}
