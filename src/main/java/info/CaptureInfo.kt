/*
 * Exposes a frame result's timestamp, read on each access.
 */
package info

import measure.FrameInfo

class CaptureInfo(val result: FrameInfo) {
    val timestamp get() = result.timestamp
}
