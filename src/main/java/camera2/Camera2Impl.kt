/*
 * Tracks one camera device through integer states. open moves to OPENING and asks the manager to
 * open. The callback stores the device and moves to OPENED. An error closes the device and posts a
 * reopen 700 ms later on the same handler. closeInternal closes any held device and returns to
 * CLOSED.
 */
package camera2

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import androidx.lifecycle.J_2
import dispatch.IndexedRunnable

class Camera2Impl(private val manager: CameraManager, private val cameraId: String, private val handler: Handler) {
    @JvmField var state = CLOSED
    @JvmField var device: CameraDevice? = null
    private val callback = CameraStateCallback(this, handler)

    fun open() {
        // The state is set before the call because the open result arrives later, through the
        // callback on the handler.
        state = OPENING
        manager.openCamera(cameraId, callback, handler)
    }

    fun reopen() = open()

    /** No capture session is kept here, so no capture is in flight. */
    fun closeInternal(abortInFlight: Boolean) {
        device?.close()
        device = null
        state = CLOSED
    }

    fun scheduleReopen() {
        state = REOPENING
        handler.postDelayed(IndexedRunnable(5, J_2(5, this)), 700)
    }

    companion object {
        const val CLOSED = 0
        const val OPENING = 2
        const val OPENED = 4
        const val REOPENING = 9
    }
}

class CameraStateCallback(@JvmField val camera: Camera2Impl, private val handler: Handler) : CameraDevice.StateCallback() {
    override fun onOpened(device: CameraDevice) {
        camera.device = device
        camera.state = Camera2Impl.OPENED
    }

    override fun onDisconnected(device: CameraDevice) {
        handler.post(IndexedRunnable(4, this))
    }

    override fun onError(device: CameraDevice, error: Int) {
        device.close()
        // The device is cleared before scheduling, so the retry starts with no device held.
        camera.device = null
        camera.scheduleReopen()
    }
}
