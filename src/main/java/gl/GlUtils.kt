package gl

import android.view.Surface

object GlUtils {
    @JvmStatic
    fun checkInitialized(actual: Boolean, expected: Boolean) = check(actual == expected) { "GL initialized: $actual" }

    @JvmStatic
    fun checkGlThread(thread: Thread?) = check(Thread.currentThread() === thread) { "Not on the GL thread" }
}

/**
 * Stand-in for the GL renderer: it draws nothing. It names its textures as a new GL context would,
 * keeps the registered output surfaces and counts the output frames it is asked to draw.
 */
class GlRenderer {
    @JvmField var initialized = false
    @JvmField var glThread: Thread? = null
    @JvmField val externalTextureId = 1
    @JvmField val primaryTextureId = 2
    @JvmField val secondaryTextureId = 3
    @JvmField val outputs = HashSet<Surface>()
    @JvmField var frames = 0

    fun init() {
        glThread = Thread.currentThread()
        initialized = true
    }

    fun registerOutputSurface(surface: Surface) {
        GlUtils.checkGlThread(glThread)
        outputs.add(surface)
    }

    fun render() {
        frames += outputs.size
    }

    fun release() {
        outputs.clear()
        initialized = false
    }
}
