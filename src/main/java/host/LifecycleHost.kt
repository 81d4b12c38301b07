/*
 * Activity that is its own LifecycleOwner and forwards each activity callback to lifecycleRegistry
 * as the matching event. Create, start and resume are forwarded after super, while pause, stop and
 * destroy are forwarded before super, so observers hear of coming up after the platform step and
 * of going down before it. On API 33 and later, construction also runs a TargetedRunnable with
 * backDispatcher.
 */
package host

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.G_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.p_2
import dispatch.TargetedRunnable

abstract class LifecycleHost : Activity(), LifecycleOwner {
    val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: LifecycleRegistry get() = lifecycleRegistry
    /** From API 33 the window's back gestures reach this dispatcher. */
    val backDispatcher = G_2 { onBackPressed() }

    init {
        if (Build.VERSION.SDK_INT >= 33) TargetedRunnable(19, this, backDispatcher).run()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleRegistry.d(p_2.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.d(p_2.ON_START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.d(p_2.ON_RESUME)
    }

    override fun onPause() {
        lifecycleRegistry.d(p_2.ON_PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleRegistry.d(p_2.ON_STOP)
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleRegistry.d(p_2.ON_DESTROY)
        super.onDestroy()
    }
}
