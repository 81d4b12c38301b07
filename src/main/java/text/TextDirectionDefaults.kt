/*
 * Provides a shared ZoomStateImpl default built from TextDirectionEngine and false.
 */
package text

import app.camera.ZoomStateImpl

/** Marks a ZoomStateImpl whose isTextReversed scans for the first strong character. */
class TextDirectionEngine

object TextDirectionDefaults {
    @JvmField
    val DEFAULT = ZoomStateImpl(TextDirectionEngine(), false)
}
