package emoji

import consumer.ValueSink

/** A deferred emoji step: hands the outcome of the load to each listener. */
class PendingAction(private val listeners: Collection<ValueSink>, private val outcome: Any?) {
    fun execute() {
        for (listener in listeners) listener.accept(outcome)
    }
}
