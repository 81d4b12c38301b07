// Stand-in with two roles: the barcode analyzer over a scanner, and an image-reader proxy over an ImageReader.
package com.google.android.gms.internal.measurement

import android.graphics.Bitmap
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import capture.TagSet
import com.google.mlkit.vision.barcode.internal.zzh
import info.CaptureInfo
import java.util.concurrent.Executor
import measure.FrameInfo
import media.ImageFrame
import media.Relay
import scanning.ResultHandler

class A1_2 private constructor(private val scanner: zzh?, private val handler: ResultHandler?, private val reader: ImageReader?) {
    constructor(scanner: zzh, handler: ResultHandler) : this(scanner, handler, null)

    constructor(reader: ImageReader) : this(null, null, reader)

    fun analyze(frame: ImageFrame) {
        scanner!!.process(frame).whenComplete { codes, error ->
            try {
                if (error != null) Log.w("A1_2", "Barcode scan failed", error)
                else if (codes.isNotEmpty()) handler!!.onResult(codes)
            } finally {
                frame.close()
            }
        }
    }

    fun a() = reader!!.width
    fun b() = reader!!.height
    fun J() = reader!!.imageFormat
    fun R() = reader!!.maxImages
    fun j(): Surface = reader!!.surface
    fun D(): ImageFrame? = reader!!.acquireLatestImage()?.let { ReaderFrame(it) }
    fun Y(): ImageFrame? = reader!!.acquireNextImage()?.let { ReaderFrame(it) }

    fun d0(relay: Relay, executor: Executor) {
        reader!!.setOnImageAvailableListener({ executor.execute { relay.onImageAvailable() } }, Handler(Looper.getMainLooper()))
    }

    fun j0() {
        reader!!.setOnImageAvailableListener(null, null)
    }

    fun close() {
        reader!!.close()
    }

    private class ReaderFrame(private val image: Image) : ImageFrame {
        override val width get() = image.width
        override val height get() = image.height
        override val frameInfo get() = CaptureInfo(FrameInfo(null, TagSet.EMPTY, image.timestamp))

        /** For RGBA_8888 readers: the first plane holds the pixels. */
        override fun toBitmap(): Bitmap {
            val plane = image.planes[0]
            val bitmap = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, image.height, Bitmap.Config.ARGB_8888)
            bitmap.copyPixelsFromBuffer(plane.buffer)
            return bitmap
        }

        override fun close() = image.close()
    }
}
