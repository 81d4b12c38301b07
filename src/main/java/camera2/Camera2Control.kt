/*
 * Drives one repeating capture request on a session and fans each completed result out to
 * registered callbacks. Adding a callback, removing one and handling results are all posted to the
 * control executor, so the registry is changed there in order. Each callback then runs on its own
 * executor. awaitSessionUpdate returns a future whose completer is passed to that executor.
 */
package camera2

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import camera.CameraCallback
import dispatch.TargetedRunnable
import java.util.concurrent.Executor
import util.FutureFactory

class Camera2Control(private val executor: Executor, private val session: CameraCaptureSession, private val request: CaptureRequest) {
    val callbackRegistry = CallbackRegistry()
    val resultListener = CaptureResultListener(executor, callbackRegistry)

    /**
     * The callback and its executor are stored in one task, so the set and the map change
     * together.
     */
    fun addCallback(callbackExecutor: Executor, callback: CameraCallback) = executor.execute {
        callbackRegistry.callbacks.add(callback)
        callbackRegistry.executors[callback] = callbackExecutor
    }

    fun removeCallback(callback: CameraCallback) = executor.execute(TargetedRunnable(27, this, callback))

    /** Its results carry the returned sequence id. */
    fun updateSession() = session.setRepeatingRequest(request, resultListener, null).toLong()

    /**
     * The string returned by the lambda is the label of the created future.
     */
    fun awaitSessionUpdate() = FutureFactory.create { completer ->
        executor.execute(TargetedRunnable(28, this, completer))
        "awaitSessionUpdate"
    }
}

class CallbackRegistry {
    @JvmField val callbacks = HashSet<CameraCallback>()
    val executors = ArrayMap<CameraCallback, Executor>()
}

class CaptureResultListener(private val executor: Executor, private val registry: CallbackRegistry) :
    CameraCaptureSession.CaptureCallback() {
    val pendingChecks = HashSet<ResultCheck>()

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        executor.execute(TargetedRunnable(29, this, result))
        executor.execute {
            // The set is copied first, so changes made during delivery leave the loop intact. A
            // callback without a mapped executor is skipped.
            for (callback in registry.callbacks.toList()) registry.executors[callback]?.execute { callback.onCaptureCompleted(session, request, result) }
        }
    }
}

fun interface ResultCheck {
    fun matches(result: TotalCaptureResult): Boolean
}
