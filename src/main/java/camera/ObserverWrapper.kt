/*
 * Passes lifecycle changes to the executor while the active flag is true. Each value must be a
 * StateResult, or the cast throws.
 */
package camera

import androidx.lifecycle.Observer
import dispatch.StateListener
import dispatch.TargetedRunnable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class ObserverWrapper(private val executor: Executor, @JvmField val delegate: StateListener) : Observer {
    val active = AtomicBoolean(true)

    override fun onChanged(value: Any?) {
        if (active.get()) executor.execute(TargetedRunnable(6, this, value as StateResult))
    }
}

class StateResult(@JvmField val value: Any?)
