package measure

import capture.TagSet

/** A capture result: the underlying result (null when there is none), its tags and timestamp. */
class FrameInfo(@JvmField val underlyingResult: Any?, @JvmField val tags: TagSet, @JvmField val timestamp: Long)
