/*
 * Holds sets of capturing and closing sessions under one lock, a finish-callback wrapper, and a
 * session with an optional frame-limiting future. removeFrameLimiter cancels it without
 * interrupting and clears the reference.
 */
package camera2

import java.util.concurrent.Future

class SessionStateCallback(private val onFinished: Runnable) {
    fun onSessionFinished() = onFinished.run()
}

class SessionRegistry {
    val lock = Any()
    val capturingSessions = LinkedHashSet<CaptureSession>()
    val closingSessions = LinkedHashSet<CaptureSession>()

    fun notifyIdle(session: CaptureSession) {
        synchronized(lock) { capturingSessions.remove(session) }
    }
}

class CaptureSession(val registry: SessionRegistry, val stateCallback: SessionStateCallback) {
    var frameLimiter: Future<*>? = null

    fun removeFrameLimiter() {
        frameLimiter?.cancel(false)
        frameLimiter = null
    }
}
