/*
 * Adapts a Kotlin function to a lifecycle Observer by passing each changed value to it.
 */
package observe

import androidx.lifecycle.Observer

class ObserverAdapter(private val fn: (Any?) -> Unit) : Observer {
    override fun onChanged(value: Any?) = fn(value)
}
