/*
 * Looks up private Activity fields and ActivityThread methods once, at class load, by reflection
 * with access forced on. A lookup that throws leaves its handle null, so callers must check for
 * null before use, as RecreationCallbacks does with the two performStopActivity signatures.
 */
package recreate;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/** Reflection handles for recreating an activity before P; null where the platform lacks one. */
public final class ActivityRestarter {
    /**
     * Handler on the main looper, for posting work to the UI thread from any thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Field tokenField = field("mToken");
    public static final Field mainThreadField = field("mMainThread");
    public static final Method performStopMethod = method("performStopActivity", IBinder.class, boolean.class, String.class);
    /**
     * The same method without the reason string, used when the three-argument form was not found.
     */
    public static final Method performStopLegacyMethod = method("performStopActivity", IBinder.class, boolean.class);
    public static final Method requestRelaunchMethod = method("requestRelaunchActivity", IBinder.class, List.class,
            List.class, int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    private static Field field(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(String name, Class<?>... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod(name, parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
