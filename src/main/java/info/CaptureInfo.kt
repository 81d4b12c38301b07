package info

import measure.FrameInfo

/** Image info taken from a capture result. */
class CaptureInfo(@JvmField val result: FrameInfo) {
    val timestamp: Long get() = result.timestamp
}
