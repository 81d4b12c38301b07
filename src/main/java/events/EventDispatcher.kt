/*
 * Routes payloads to handlers subscribed by type: publish hands the event to the executor, and
 * dispatch delivers the payload to that type's handlers.
 */
package events

import consumer.ValueSink
import dispatch.TargetedRunnable
import java.util.concurrent.Executor

class EventDispatcher(private val executor: Executor) {
    private val handlers = HashMap<Any?, MutableList<ValueSink>>()

    @Synchronized
    fun subscribe(type: Any?, handler: ValueSink) {
        handlers.getOrPut(type) { ArrayList() }.add(handler)
    }

    fun publish(type: Any?, payload: Any?) = executor.execute(TargetedRunnable(25, this, PendingEvent(type, payload)))

    fun dispatch(type: Any?, payload: Any?) {
        // Handlers run outside the lock on a copy, so subscribing during dispatch does not change
        // this delivery; an unknown type is ignored.
        val targets = synchronized(this) { handlers[type]?.toList() } ?: return
        for (handler in targets) handler.accept(payload)
    }
}

class PendingEvent(@JvmField val type: Any?, val payload: Any?)
