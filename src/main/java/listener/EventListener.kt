package listener

import android.os.Bundle
import app.adapter.TaggedAdapter
import event.EventSink

/** Kind 1 forwards each measurement event to the EventSink held by the TaggedAdapter [target]. */
class EventListener(@JvmField val kind: Int, @JvmField val target: Any?) : EventSink {
    override fun onEvent(origin: String?, name: String?, params: Bundle?, timestamp: Long) {
        ((target as TaggedAdapter).target as EventSink).onEvent(origin, name, params, timestamp)
    }

    override fun equals(other: Any?) =
        this === other || other is EventListener && other.kind == kind && other.target == target

    override fun hashCode() = 31 * kind + (target?.hashCode() ?: 0)
}
