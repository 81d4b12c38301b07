// Stand-in for the activity library's back-press dispatcher.
package androidx.activity

import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.p_2
import host.LifecycleHost

class G_2(private val onBack: Runnable) {
    @JvmField var invoker: OnBackInvokedDispatcher? = null

    fun setInvoker(dispatcher: OnBackInvokedDispatcher) {
        invoker = dispatcher
        // Registers at once, whereas the library's dispatcher registers only while an enabled back
        // callback is present.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, OnBackInvokedCallback { onBack.run() })
    }
}

class g(private val dispatcher: G_2, private val host: LifecycleHost) : LifecycleObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: p_2) {
        if (event == p_2.ON_CREATE) dispatcher.setInvoker(host.onBackInvokedDispatcher)
    }
}
