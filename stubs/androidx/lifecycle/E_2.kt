// Stand-in for LiveData: holds a value and hands each new one to the observers whose owner is started.
package androidx.lifecycle

class E_2 {
    private var value: Any? = null
    private var version = -1
    private val bindings = LinkedHashMap<Observer, Binding>()

    private inner class Binding(val owner: LifecycleOwner, val observer: Observer) : LifecycleObserver {
        var seen = -1

        override fun onStateChanged(owner: LifecycleOwner, event: p_2) {
            if (event == p_2.ON_DESTROY) i(observer) else deliver(this)
        }
    }

    fun e(owner: LifecycleOwner, observer: Observer) {
        // A repeated observer is ignored even under another owner, whereas LiveData throws
        // IllegalArgumentException.
        if (owner.lifecycle.state == 0 || bindings.containsKey(observer)) return
        val binding = Binding(owner, observer)
        bindings[observer] = binding
        owner.lifecycle.addObserver(binding)
    }

    fun i(observer: Observer) {
        val binding = bindings.remove(observer) ?: return
        binding.owner.lifecycle.removeObserver(binding)
    }

    /** Main thread only. */
    fun setValue(newValue: Any?) {
        // No thread check, unlike LiveData.setValue, which throws off the main thread.
        value = newValue
        version++
        for (binding in bindings.values.toList()) deliver(binding)
    }

    private fun deliver(binding: Binding) {
        if (binding.owner.lifecycle.state < 3 || binding.seen >= version || bindings[binding.observer] !== binding) return
        binding.seen = version
        binding.observer.onChanged(value)
    }
}
