package listener

/** Kind 1: the measurement listener of a kind-9 TaggedAdapter [target]. */
class EventListener(val kind: Int, val target: Any?) {
    override fun equals(other: Any?) =
        this === other || other is EventListener && other.kind == kind && other.target == target

    override fun hashCode() = 31 * kind + (target?.hashCode() ?: 0)
}
