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

    fun compareAndSet(expected: Any?, updated: Any?): Boolean {
        val next = unwrap(updated)
        val ready: List<Pair<Request, Continuation?>>
        synchronized(this) {
            if (value != unwrap(expected)) return false
            if (value == next) return true
            value = next
            ready = ArrayList(collectors)
        }
        for ((transform, continuation) in ready) transform.invoke(next, continuation)
        return true
    }

    override fun collect(transform: Request, continuation: Continuation?): Any? {
        val now = synchronized(this) {
            collectors.add(transform to continuation)
            value
        }
        transform.invoke(now, continuation)
        return COROUTINE_SUSPENDED
    }

    override fun getData() = this

    private fun unwrap(given: Any?) = if (given === FlowSymbols.NULL) null else given
}
