package observe

import androidx.lifecycle.Observer

/** A LiveData observer that passes each value to [fn]. */
class ObserverAdapter(private val fn: (Any?) -> Unit) : Observer {
    override fun onChanged(value: Any?) = fn(value)
}
