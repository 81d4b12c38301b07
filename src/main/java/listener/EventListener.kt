package listener

/** Kind 1: the measurement listener of a kind-9 TaggedAdapter [target]. */
data class EventListener(val kind: Int, val target: Any?)
