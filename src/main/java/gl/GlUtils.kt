// GL checks, and a stand-in for the GL renderer: draws nothing; keeps the output surfaces and counts the frames drawn.
package gl

import android.view.Surface

object GlUtils {
    /**
     * Throws IllegalStateException on a mismatch, e.g. checkInitialized(true, false) fails with
     * "GL initialized: true".
     */
    fun checkInitialized(actual: Boolean, expected: Boolean) = check(actual == expected) { "GL initialized: $actual" }

    /**
     * Compares by identity against the thread recorded by init; before init the thread is null, so
     * every call fails.
     */
    fun checkGlThread(thread: Thread?) = check(Thread.currentThread() === thread) { "Not on the GL thread" }
}

class GlRenderer {
    var initialized = false
    var glThread: Thread? = null
    val externalTextureId = 1
    val primaryTextureId = 2
    val secondaryTextureId = 3
    val outputs = HashSet<Surface>()
    var frames = 0

    fun init() {
        glThread = Thread.currentThread()
        initialized = true
    }

    fun registerOutputSurface(surface: Surface) {
        GlUtils.checkGlThread(glThread)
        outputs.add(surface)
    }

    fun render() {
        // Adds one per registered surface, e.g. two outputs over three renders give frames 6.
        frames += outputs.size
    }

    fun release() {
        outputs.clear()
        initialized = false
    }
}
