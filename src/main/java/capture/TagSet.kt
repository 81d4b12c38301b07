package capture

/** Immutable key-to-value tags carried by a frame. */
class TagSet(@JvmField val tags: Map<String, Any?>) {
    companion object {
        @JvmField
        val EMPTY = TagSet(emptyMap())
    }
}
