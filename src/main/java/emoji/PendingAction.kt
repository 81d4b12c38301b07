/*
 * Delivers one outcome to every listener, in the collection's iteration order.
 */
package emoji

import consumer.ValueSink

class PendingAction(private val listeners: Collection<ValueSink>, private val outcome: Any?) {
    fun execute() {
        for (listener in listeners) listener.accept(outcome)
    }
}
