/*
 * Checks the scanner end to end under Robolectric, and probes a few helpers directly. picture
 * writes QR codes into a temporary PNG, and launch puts its path in the camera.image property and
 * starts the launcher activity. runFor then pumps the main looper until results shows the expected
 * text or the time runs out. The property must be set before launch starts the activity. Every
 * controller goes into controllers so that tearDown can shut it down and clear the property
 * between tests. The last three tests build TaggedAdapter, FrameDispatcher and ScannerHolder
 * objects without any activity.
 */
package scan

import android.app.Activity
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.media.ImageReader
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.camera.view.PreviewView
import org.robolectric.RuntimeEnvironment
import app.adapter.TaggedAdapter
import app.compat.ScannerHolder
import com.google.android.gms.internal.measurement.A1_2
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import flow.StateCell
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.ExecutorService
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scanning.ResultHandler
import shared.BarcodeData

@RunWith(RobolectricTestRunner::class)
class ScanTest {
    /**
     * Every activity launched by launch is kept here so tearDown can pause, stop and destroy it; a
     * test that destroys one itself removes it first so it is not driven twice.
     */
    private val controllers = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        // Cleared so that a later test cannot pick up this test's picture path.
        System.clearProperty("camera.image")
    }

    /** A white picture with a QR code for each value, side by side. */
    private fun picture(vararg values: String): String {
        // Each value gets a 240-pixel-wide cell, and with no values the width stays 240 so the
        // image is never zero wide; two values give 480 by 240.
        val image = BufferedImage(240 * maxOf(values.size, 1), 240, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until image.width) for (y in 0 until 240) image.setRGB(x, y, 0xFFFFFF)
        values.forEachIndexed { i, value ->
            val matrix = QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, 200, 200)
            // The 200 by 200 code sits 20 pixels in from its cell's top-left corner, leaving a
            // white margin; for the second value x runs from 260 to 459.
            for (x in 0 until 200) for (y in 0 until 200) if (matrix[x, y]) image.setRGB(240 * i + 20 + x, 20 + y, 0)
        }
        // A real file is needed because the camera reads the picture by path from the camera.image
        // property.
        val file = File.createTempFile("camera", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        return file.path
    }

    private fun launch(picture: String): Activity {
        // Must be set before setup below, because the camera opens when the activity starts and
        // reads the property at that moment.
        System.setProperty("camera.image", picture)
        val context = RuntimeEnvironment.getApplication()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives create, start, postCreate, resume and visible, so the activity is resumed
        // when this returns.
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    /**
     * Idles the main looper every 50 ms so that work posted from other threads reaches the views;
     * it stops at the deadline or as soon as until is true, and with the default until it always
     * waits the full time.
     */
    private fun runFor(millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !until()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    /**
     * Looks the id up by name at run time, so no compiled R class is needed; if no such view is
     * found the !! throws NullPointerException.
     */
    private fun results(activity: Activity): String =
        activity.findViewById<TextView>(activity.resources.getIdentifier("results", "id", activity.packageName))!!.text.toString()

    @Test
    fun showsEveryCodeOfThePicture() {
        val activity = launch(picture("first code", "https://example.com/second"))
        runFor(20000) { results(activity).let { "first code" in it && "https://example.com/second" in it } }
        // The results text is the assertion message, so a failure shows what was actually decoded.
        assertTrue(results(activity), "first code" in results(activity) && "https://example.com/second" in results(activity))
    }

    @Test
    fun pictureWithoutCodeShowsNothing() {
        val activity = launch(picture())
        // There is nothing to wait for here: the check is that no text appears within two seconds.
        runFor(2000)
        assertEquals("", results(activity))
    }

    @Test
    fun cameraStateReachesHolderAndDestroyClosesIt() {
        val activity = launch(picture("state"))
        val preview = PreviewView(activity)
        // Found by signature because ScannerHolder has more than one constructor; the one-argument
        // form is used in popupHoldsItsTextView.
        val holder = ScannerHolder::class.java.constructors.first { it.parameterCount == 3 && it.parameterTypes[1] == PreviewView::class.java }
            .newInstance(activity, preview, ResultHandler { }) as ScannerHolder
        runFor(5000) { (holder.septenary as StateCell).current() == true }
        assertEquals(true, (holder.septenary as StateCell).current())
        // Removing the controller before destroying it keeps tearDown from destroying the same
        // activity a second time.
        controllers.removeAt(0).pause().stop().destroy()
        assertTrue((holder.tertiary as ExecutorService).isShutdown)
    }

    @Test
    fun boundingBoxSpansTheCornersOrIsNull() {
        val corners = arrayOf(Point(10, 20), Point(50, 25), Point(45, 80), Point(5, 70))
        // The box takes the minimum and maximum over the four corners: x from 5 to 50 and y from
        // 20 to 80.
        assertEquals(Rect(5, 20, 50, 80), TaggedAdapter(0, BarcodeData("v", 256, 7, corners)).boundingBox)
        assertNull(TaggedAdapter(0, BarcodeData("v", 256, 7, null)).boundingBox)
    }

    @Test
    fun imageProxyGivesNullWithoutImageAndRelaysNewOnes() {
        val reader = TaggedAdapter(0, A1_2(ImageReader.newInstance(64, 48, ImageFormat.YUV_420_888, 2)))
        // No frame has been queued yet, so both acquire calls must give null rather than throw.
        assertNull(reader.acquireLatestImage())
        assertNull(reader.acquireNextImage())
        assertEquals(64, reader.width)
        val frames = ArrayList<Int>()
        // The analyzer records each frame's width and closes it, and the direct executor runs it
        // on the calling thread.
        val dispatcher = dispatch.FrameDispatcher(true).apply { setAnalyzer({ it.run() }) { frames += it.width; it.close() } }
        reader.setOnImageAvailableListener(dispatcher) { it.run() }
        // Locking and posting an empty canvas pushes one frame into the reader's surface.
        reader.surface.run { unlockCanvasAndPost(lockCanvas(null)) }
        shadowOf(Looper.getMainLooper()).idle()
        // The second frame is posted only after the listener is cleared, so just the first one may
        // reach the analyzer and frames ends as the single width 64.
        reader.clearOnImageAvailableListener()
        reader.surface.run { unlockCanvasAndPost(lockCanvas(null)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(64), frames)
    }

    @Test
    fun popupHoldsItsTextView() {
        val holder = ScannerHolder(RuntimeEnvironment.getApplication())
        val text = holder.tertiary as TextView
        assertSame(text, (holder.secondary as View).findViewById(2131231018))
        assertEquals(2131755012, (holder.quaternary as WindowManager.LayoutParams).windowAnimations)
    }
}
