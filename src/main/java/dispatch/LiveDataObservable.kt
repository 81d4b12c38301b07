/*
 * Registers state listeners on a shared live data, one ObserverWrapper per listener object, and
 * does all attaching and removing on the main thread through a handler. Registering the same
 * listener object again replaces its earlier wrapper, which is deactivated and then removed. Every
 * observer is attached with the one shared owner, ALWAYS_STARTED.
 */
package dispatch

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.E_2
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.p_2
import camera.ObserverWrapper
import java.util.concurrent.Executor

class LiveDataObservable {
    val liveData = E_2()
    private val wrappers = HashMap<StateListener, ObserverWrapper>()
    private val main = Handler(Looper.getMainLooper())

    fun addObserver(executor: Executor, listener: StateListener): ObserverWrapper {
        val wrapper = ObserverWrapper(executor, listener)
        // put returns the wrapper this listener had before, if any, and that one is removed after
        // the lock is left.
        synchronized(wrappers) { wrappers.put(listener, wrapper) }?.let { remove(it) }
        main.post { liveData.e(ALWAYS_STARTED, wrapper) }
        return wrapper
    }

    private fun remove(wrapper: ObserverWrapper) {
        // Deactivated at once, before the posted removal runs.
        wrapper.active.set(false)
        main.post(TargetedRunnable(5, this, wrapper))
    }

    private companion object {
        val ALWAYS_STARTED = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }.also { it.lifecycle.d(p_2.ON_RESUME) }
    }
}

class StateSource(val observable: Any?)
