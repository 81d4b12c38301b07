/*
 * Declares TagSet without members and one shared EMPTY instance.
 */
package capture

class TagSet {
    companion object {
        @JvmField val EMPTY = TagSet()
    }
}
