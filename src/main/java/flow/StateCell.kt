/*
 * Holds one value and pushes each change to every collector. compareAndSet swaps the value only
 * when the current one equals the expected and notifies collectors only on a real change, while
 * collect registers a collector, replays the current value to it and returns COROUTINE_SUSPENDED.
 */
package flow

import coroutines.Continuation
import flowsymbols.FlowSymbols
import functions.Request
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import store.Flow

/** FlowSymbols.NULL stands for null; a collector gets every new value and its collect stays suspended. */
class StateCell(initial: Any?) : Flow, DataSource {
    private var value: Any? = unwrap(initial)
    private val collectors = ArrayList<Pair<Request, Continuation?>>()

    @Synchronized
    fun current() = value

    /** Collectors get the new value under the lock, so each sees the values in order. */
    @Synchronized
    fun compareAndSet(expected: Any?, updated: Any?): Boolean {
        val next = unwrap(updated)
        // Equality, not identity: setting a value equal to the current one returns true without
        // notifying anyone.
        if (value != unwrap(expected)) return false
        if (value != next) {
            value = next
            for ((transform, continuation) in collectors.toList()) transform.invoke(next, continuation)
        }
        return true
    }

    @Synchronized
    override fun collect(transform: Request, continuation: Continuation?): Any? {
        collectors.add(transform to continuation)
        transform.invoke(value, continuation)
        return COROUTINE_SUSPENDED
    }

    override fun getData() = this

    private fun unwrap(given: Any?) = if (given === FlowSymbols.NULL) null else given
}
