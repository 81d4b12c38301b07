/*
 * Carries a frame's underlying result, its tags and its timestamp.
 */
package measure

import capture.TagSet

class FrameInfo(val underlyingResult: Any?, val tags: TagSet, val timestamp: Long)
