package camera2

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.util.ArrayMap
import app.concurrent.ListenableTask
import camera.CameraCallback
import dispatch.TargetedRunnable
import java.util.concurrent.Executor
import util.FutureFactory

class Camera2Control(private val executor: Executor, private val session: CameraCaptureSession, private val request: CaptureRequest) {
    @JvmField val callbackRegistry = CallbackRegistry()
    @JvmField val resultListener = CaptureResultListener(executor, callbackRegistry)

    fun addCallback(callbackExecutor: Executor, callback: CameraCallback) = executor.execute {
        callbackRegistry.callbacks.add(callback)
        callbackRegistry.executors[callback] = callbackExecutor
    }

    fun removeCallback(callback: CameraCallback) = executor.execute(TargetedRunnable(27, this, callback))

    /** Sets the repeating request again; its results carry the returned sequence id. */
    fun updateSession(): Long = session.setRepeatingRequest(request, resultListener, null).toLong()

    fun awaitSessionUpdate(): ListenableTask = FutureFactory.create { completer ->
        executor.execute(TargetedRunnable(28, this, completer))
        "awaitSessionUpdate"
    }
}

class CallbackRegistry {
    @JvmField val callbacks = HashSet<CameraCallback>()
    @JvmField val executors = ArrayMap<CameraCallback, Executor>()
}

class CaptureResultListener(private val executor: Executor, private val registry: CallbackRegistry) :
    CameraCaptureSession.CaptureCallback() {
    @JvmField val pendingChecks = HashSet<ResultCheck>()

    override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
        executor.execute(TargetedRunnable(29, this, result))
        executor.execute {
            for (callback in registry.callbacks.toList()) registry.executors[callback]?.execute { callback.onCaptureCompleted(session, request, result) }
        }
    }
}

fun interface ResultCheck {
    fun matches(result: TotalCaptureResult): Boolean
}
