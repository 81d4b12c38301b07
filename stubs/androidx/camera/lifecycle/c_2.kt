// Stand-in for the camera provider and its one device, a back camera that streams the picture file named by the system property camera.image.
package androidx.camera.lifecycle

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.E_2
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.p_2
import app.concurrent.ListenableTask
import capture.TagSet
import completion.CompleterAttacher
import dispatch.CameraChoice
import dispatch.UseCase
import info.CaptureInfo
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import measure.FrameInfo
import media.ImageFrame
import util.FutureFactory

class c_2 private constructor() {
    @JvmField val c = CameraRepository()
    var operatingMode = 0
    private val devices = listOf(StandInCamera(1))

    fun c(owner: LifecycleOwner, choice: CameraChoice, vararg useCases: UseCase): BoundCamera {
        val device = devices.firstOrNull { it.lensFacing == choice.lensFacing }
            ?: throw IllegalArgumentException("No available camera can be found")
        // Use cases bound while the owner is already started get no frames until its next
        // ON_START, whereas CameraX attaches them to a running camera at once.
        return c.get(owner, device).also { it.useCases.addAllAbsent(useCases.toList()) }
    }

    companion object {
        private val DEVICE_THREAD = Executors.newSingleThreadScheduledExecutor { Thread(it, "camera-device").apply { isDaemon = true } }
        private var instance: ListenableTask? = null

        fun b(provider: c_2, mode: Int) {
            provider.operatingMode = mode
        }

        /**
         * Takes no Context and resolves on a daemon thread, unlike
         * ProcessCameraProvider.getInstance, which needs a Context.
         */
        @Synchronized
        fun a(): ListenableTask = instance ?: FutureFactory.create(CompleterAttacher { completer ->
            DEVICE_THREAD.execute { completer.set(c_2()) }
            "c_2.getInstance"
        }).also { instance = it }
    }

    class CameraRepository {
        internal val cameras = LinkedHashMap<Pair<LifecycleOwner, StandInCamera>, BoundCamera>()

        fun j() {
            for (camera in cameras.values.toList()) camera.unbindAll()
        }

        /** A destroyed owner would never release its camera. */
        fun get(owner: LifecycleOwner, device: StandInCamera) = cameras.getOrPut(owner to device) {
            check(owner.lifecycle.state > 0) { "The owner is destroyed" }
            BoundCamera(this, device).also { owner.lifecycle.addObserver(it) }
        }
    }

    class BoundCamera(private val repository: CameraRepository, @JvmField val Y: StandInCamera) : LifecycleObserver {
        val useCases = CopyOnWriteArrayList<UseCase>()

        fun unbindAll() {
            val removed = useCases.toList()
            useCases.clear()
            removed.forEach { it.onDetached() }
        }

        override fun onStateChanged(owner: LifecycleOwner, event: p_2) {
            when (event) {
                p_2.ON_START -> Y.open(useCases)
                p_2.ON_STOP -> Y.close()
                p_2.ON_DESTROY -> {
                    unbindAll()
                    repository.cameras.values.remove(this)
                    owner.lifecycle.removeObserver(this)
                }
                else -> {}
            }
        }
    }

    class StandInCamera(val lensFacing: Int) {
        val m0 = CameraInfo()
        private var stream: ScheduledFuture<*>? = null

        fun open(useCases: List<UseCase>) {
            close()
            val path = System.getProperty("camera.image")
            val picture = path?.let { BitmapFactory.decodeFile(it) }
            if (picture == null) {
                Log.w("StandInCamera", "No readable picture in camera.image: $path")
                return
            }
            m0.b.h().setValue(true)
            stream = DEVICE_THREAD.scheduleAtFixedRate({
                for (useCase in useCases) useCase.onFrame(CameraFrame(picture, System.nanoTime()))
            }, 0, 100, TimeUnit.MILLISECONDS)
        }

        fun close() {
            stream?.cancel(false) ?: return
            stream = null
            m0.b.h().setValue(false)
        }
    }

    class CameraInfo {
        @JvmField val b = CameraState()
    }

    class CameraState {
        private val open = E_2()

        fun h() = open
    }

    private class CameraFrame(private val picture: Bitmap, timestamp: Long) : ImageFrame {
        override val width get() = picture.width
        override val height get() = picture.height
        override val frameInfo = CaptureInfo(FrameInfo(null, TagSet.EMPTY, timestamp))
        @Volatile private var closed = false

        override fun toBitmap(): Bitmap {
            check(!closed) { "The frame is closed" }
            return picture
        }

        override fun close() {
            closed = true
        }
    }
}
