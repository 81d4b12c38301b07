// Stand-in for the barcode scanner client: runs the detector on a frame's pixels on its executor and logs each call.
package com.google.mlkit.vision.barcode.internal

import android.os.SystemClock
import barcode.DetectorTask
import firelog.EventLogger
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import media.ImageFrame
import shared.BarcodeData

class zzh(private val detector: DetectorTask, private val executor: Executor, private val logger: EventLogger) {
    private val closed = AtomicBoolean()

    /** The codes in [frame]; the frame must stay open until the result is done. */
    fun process(frame: ImageFrame): CompletableFuture<List<BarcodeData>> {
        if (closed.get()) return CompletableFuture.failedFuture(IllegalStateException("The scanner is closed"))
        return CompletableFuture.supplyAsync({
            val start = SystemClock.elapsedRealtime()
            val bitmap = frame.toBitmap()
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val codes = detector.detect(pixels, bitmap.width, bitmap.height)
            logger.log("${codes.size} codes in ${bitmap.width}x${bitmap.height}", SystemClock.elapsedRealtime() - start)
            codes
        }, executor)
    }

    fun close() {
        closed.set(true)
    }

    companion object {
        /** The default options: every format. */
        val c0: Any = 0
    }
}
