/*
 * Tests the single class ZoomStateImpl, which takes on a different role with each constructor:
 * reading the zoom range and adding capture options, tracking pending captures, relaying menu
 * callbacks, deciding text direction, holding an enabled flag, making flags and giving the quirk
 * list. Each test builds its own instance and needs no activity. DelegatingFlow and ModeOrdinalMap
 * are checked at the end.
 */
package zoom

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.net.Uri
import android.util.Range
import android.view.Window
import androidx.appcompat.widget.ActionMenuView
import app.adapter.TaggedAdapter
import app.camera.ZoomStateImpl
import app.camera.flow.DelegatingFlow
import app.camera.flow.ModeOrdinalMap
import app.compat.MenuPresenter
import app.concurrent.ListenableTask
import capture.RequestListener
import compat.CharacteristicsWrapper
import device.QuirkRegistry
import flow.StateCell
import functions.Request
import futures.ImmediateFuture
import menu.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import panel.*
import request.CaptureOptionsBuilder
import text.*
import java.lang.reflect.Proxy
import java.util.concurrent.Executor
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Gives null typed as any T, so a test can pass null for parameters of any type, as for the three
 * arguments of onCaptureCompleted; the cast is unchecked, so nothing throws here.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> none(): T = null as T

@RunWith(RobolectricTestRunner::class)
class ZoomTest {
    /**
     * Builds camera characteristics with a zoom ratio range from 0.5 to 8 and the given
     * settings-override list, checks that the range is read back, and returns the options the zoom
     * state adds to a fresh builder.
     */
    private fun optionsOver(overrides: IntArray): Map<*, *> {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, Range(0.5f, 8f))
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES, overrides)
        val zoom = ZoomStateImpl(CharacteristicsWrapper(characteristics))
        assertEquals(listOf(0.5f, 8f), listOf(zoom.getMinZoomRatio(), zoom.getMaxZoomRatio()))
        return CaptureOptionsBuilder().also { zoom.addRequestOption(it) }.options
    }

    @Test
    fun zoomRangeAndRequestOptions() {
        // When 1 (CONTROL_SETTINGS_OVERRIDE_ZOOM) is in the override list, the options also
        // request that override; with only 0 they hold just the default zoom ratio of 1.
        assertEquals(mapOf(CaptureRequest.CONTROL_ZOOM_RATIO to 1f, CaptureRequest.CONTROL_SETTINGS_OVERRIDE to 1), optionsOver(intArrayOf(0, 1)))
        assertEquals(mapOf(CaptureRequest.CONTROL_ZOOM_RATIO to 1f), optionsOver(intArrayOf(0)))
    }

    @Test
    fun awaitAllWaitsForPendingCaptures() {
        val monitor = ZoomStateImpl(true)
        // With nothing pending, awaitAll returns the shared finished future instead of a new one.
        assertSame(ImmediateFuture.NULL_RESULT, monitor.awaitAll())
        val caller = RequestListener(3)
        // Wrapping registers a pending capture, and the future from awaitAll completes only once
        // that wrapped listener has seen onCaptureCompleted.
        val wrapped = monitor.wrapAfterCapture(caller)
        val pending = monitor.awaitAll()
        assertFalse(pending.isDone)
        // All three arguments are nulls from none; only the call itself matters here.
        wrapped.onCaptureCompleted(none(), none(), none())
        assertTrue(caller.future.isDone && pending.isDone)
        assertNull(pending.get())
        // Once the capture completes nothing is pending, so awaitAll is back to the shared future.
        assertSame(ImmediateFuture.NULL_RESULT, monitor.awaitAll())
    }

    @Test
    fun cancelReachesEveryTaskButCancellingTheWaitDoesNot() {
        val monitor = ZoomStateImpl(true)
        monitor.wrapAfterCapture(null)
        monitor.wrapAfterCapture(null)
        // target exposes the pending tasks, one for each wrapped listener.
        val tasks = (monitor.target as List<*>).map { it as ListenableTask }
        // Cancelling the combined wait must leave the tasks it waits on untouched.
        monitor.awaitAll().cancel(true)
        assertFalse(tasks.any { it.isCancelled })
        val waiting = monitor.awaitAll()
        monitor.cancel()
        // cancel cancels every task and completes an outstanding wait normally instead of
        // cancelling it, then empties the list.
        assertTrue(tasks.all { it.isCancelled } && waiting.isDone && !waiting.isCancelled)
        assertTrue((monitor.target as List<*>).isEmpty())
    }

    @Test
    fun menuCallbacksReachThePanelOnceDespiteReentry() {
        val context = RuntimeEnvironment.getApplication()
        val calls = ArrayList<String>()
        // A proxy Window.Callback that logs each call with its first argument and answers true for
        // boolean methods and null for the rest.
        val window = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, method, args ->
            calls += "${method.name} ${args[0]}"
            if (method.returnType == java.lang.Boolean.TYPE) true else null
        } as Window.Callback
        val menuView = ActionMenuView(context)
        val zoom = ZoomStateImpl(PanelHolder(PanelDecor(PanelToolbar(menuView)), window))
        val menu = MenuBuilder(context)
        // Two showing popups, set as the presenter's overflow and action-button popups, must both
        // be dismissed by onCloseMenu.
        val popups = List(2) { MenuPopupHelper(menu, zoom).apply { popup.show() } }
        menuView.mPresenter = MenuPresenter().apply { overflowPopup = popups[0]; actionButtonPopup = popups[1] }
        zoom.onCloseMenu(menu, true)
        assertFalse(popups.any { it.isShowing() } || zoom.isEnabled)
        assertTrue(zoom.onOpenSubMenu(menu))
        // Each window callback must be reached exactly once, in this order, with 108 as its first
        // argument.
        assertEquals(listOf("onPanelClosed 108", "onMenuOpened 108"), calls)
    }

    @Test
    fun textDirectionFirstStrongCharacterElseFallback() {
        val rules = TextDirectionDefaults.DEFAULT
        // The first strong character decides: the digit in 1abc is skipped so the text is
        // left-to-right, and a left-to-right embedding mark before a Hebrew letter keeps it
        // left-to-right.
        assertFalse(rules.isTextReversed("1abc", 4) || rules.isTextReversed("\u202A\u05d0", 2))
        // A digit followed by a Hebrew letter reads right-to-left, and a right-to-left override
        // mark turns a following Latin a right-to-left.
        assertTrue(rules.isTextReversed("1\u05d0b", 3) && rules.isTextReversed("\u202Ea", 2))
        // 12 has no strong character, so the instance's fallback of right-to-left decides.
        assertTrue(ZoomStateImpl(TextDirectionEngine(), true).isTextReversed("12", 2))
        // With a null engine even abc gives the fallback true, so the text is never inspected.
        assertTrue(ZoomStateImpl(null as TextDirectionEngine?, true).isTextReversed("abc", 3))
        // Null text, a negative count, or a count longer than the text each throw
        // IllegalArgumentException.
        for ((text, count) in listOf(null to 0, "ab" to -1, "ab" to 3)) {
            assertThrows(IllegalArgumentException::class.java) { rules.isTextReversed(text, count) }
        }
    }

    @Test
    fun setEnabledChangesTheFlag() {
        val zoom = ZoomStateImpl(TaggedAdapter(0, null))
        zoom.setEnabled(true)
        assertTrue(zoom.isEnabled)
        zoom.setEnabled(false)
        assertFalse(zoom.isEnabled)
    }

    @Test
    fun flagsKeepNameValueAndType() {
        val factory = ZoomStateImpl(Uri.parse("content://flags"), false, false)
        val flags = listOf(factory.createLongFlag(5L, "size"), factory.createStringFlag("label", "x"), factory.createBooleanFlag("on", true))
        // Each flag keeps its name and default value, with type 0 for long, 3 for string and 1 for
        // boolean.
        assertEquals(listOf("size", 5L, 0, "label", "x", 3, "on", true, 1), flags.flatMap { listOf(it.name, it.defaultValue, it.type) })
    }

    @Test
    fun quirksComeFromTheRegistry() {
        // Built from an executor, the instance's target is the registry's shared quirk list, and
        // the instance starts disabled.
        val zoom = ZoomStateImpl(Executor { it.run() })
        assertSame(QuirkRegistry.QUIRKS, zoom.target)
        assertFalse(zoom.isEnabled)
    }

    @Test
    fun delegatingFlowPassesEachValueThroughTheTransform() {
        val cell = StateCell(1)
        val seen = ArrayList<Any?>()
        val flow = DelegatingFlow(cell)
        // With no continuation, collect returns COROUTINE_SUSPENDED after handing the current
        // value 1 to the collector.
        assertSame(COROUTINE_SUSPENDED, flow.collect(Request { value, _ -> seen.add(value) }, null))
        // The change reaches the same collector at once, so seen holds 1 and then 2.
        cell.compareAndSet(1, 2)
        assertEquals(listOf(1, 2), seen)
        assertSame(cell, flow.getData())
    }

    @Test
    fun modeOrdinalMap() {
        assertArrayEquals(intArrayOf(1, 2, 4, 5, 6, 7, 3, 8, 9), ModeOrdinalMap.ordinalMap)
    }
}
