/*
 * A single Robolectric test that drives the full activity lifecycle and reports the screen's text
 * on standard output without asserting anything; it fails only if launching, running or destroying
 * throws.
 */
package start

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of a start: launches the manifest's launcher activity, lets its main looper and
 * executors run for `app.seconds` (default 5), then prints the text that the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        // app.seconds is read as whole seconds; a value that is not a number throws
        // NumberFormatException before the loop starts.
        val end = System.currentTimeMillis() + 1000L * (System.getProperty("app.seconds") ?: "5").toLong()
        while (System.currentTimeMillis() < end) {
            // Idling every 50 ms lets work posted from background threads reach the main looper by
            // the next idle.
            shadowOf(app.mainLooper).idle()
            Thread.sleep(50)
        }
        println("screen:")
        print(controller.get().window.decorView)
        controller.pause().stop().destroy()
    }

    /**
     * Walks depth first, so parents print before their children and siblings in child order; empty
     * texts are skipped.
     */
    private fun print(view: View) {
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
