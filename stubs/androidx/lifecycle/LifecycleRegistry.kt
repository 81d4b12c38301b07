// Stand-in for the lifecycle library: events, observers, owners and the registry that moves them.
package androidx.lifecycle

/** A lifecycle event; [state] is the state it leads to (0 destroyed, 2 created, 3 started, 4 resumed; -1 none). */
enum class p_2(@JvmField val state: Int) {
    ON_CREATE(2), ON_START(3), ON_RESUME(4), ON_PAUSE(3), ON_STOP(2), ON_DESTROY(0), ON_ANY(-1)
}

interface LifecycleObserver {
    fun onStateChanged(owner: LifecycleOwner, event: p_2)
}

interface LifecycleOwner {
    val lifecycle: LifecycleRegistry
}

/** LiveData observer. */
interface Observer {
    fun onChanged(value: Any?)
}

/** State 1 is initialized, then as [p_2.state]; each observer is brought to it one event at a time. */
class LifecycleRegistry(private val owner: LifecycleOwner) {
    @JvmField var state = 1
    private val observers = LinkedHashMap<LifecycleObserver, Int>()

    fun addObserver(observer: LifecycleObserver) {
        if (observers.containsKey(observer)) return
        observers[observer] = if (state == 0) 0 else 1
        sync(observer)
    }

    fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }

    fun d(event: p_2) {
        // The library's registry throws IllegalArgumentException for ON_ANY and checks that it is
        // called on the main thread; here ON_ANY is ignored and no thread check is made.
        if (event.state < 0) return
        state = event.state
        for (observer in observers.keys.toList()) sync(observer)
    }

    private fun sync(observer: LifecycleObserver) {
        while (true) {
            val current = observers[observer] ?: return
            val event = when {
                current < state -> UP.getOrNull(current)
                current > state -> DOWN.getOrNull(current)
                else -> return
            }
            if (event == null) {
                observers[observer] = state
                return
            }
            observers[observer] = event.state
            observer.onStateChanged(owner, event)
        }
    }

    private companion object {
        val UP = arrayOf(null, p_2.ON_CREATE, p_2.ON_START, p_2.ON_RESUME)
        val DOWN = arrayOf(null, null, p_2.ON_DESTROY, p_2.ON_STOP, p_2.ON_PAUSE)
    }
}
