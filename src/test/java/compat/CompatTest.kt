/*
 * Robolectric tests for TaggedHolder, which is built from a kind number, from arguments or from
 * both, and in each form fronts a different platform or library object. The tests cover binder
 * clients, camera characteristics, data-store states, options, providers, capture sessions,
 * content info, font providers, tasks and component factories. Each test builds the real or fake
 * target, calls through the holder and compares the values it exposes. The awaited helper runs a
 * coroutine with no dispatcher, so completing a TaskImpl resumes the continuation inline and the
 * Result is ready as soon as the task is completed.
 */
package compat

import android.content.*
import android.database.MatrixCursor
import android.hardware.camera2.*
import android.net.Uri
import android.os.*
import android.view.ContentInfo
import android.view.ContentInfo.*
import android.view.accessibility.AccessibilityNodeInfo.CollectionItemInfo
import app.compat.*
import camera2.*
import cameracompat.CameraDeviceApi28
import capture.*
import capture.Priority.REQUIRED
import client.RequestData
import com.google.android.gms.internal.service.*
import coroutines.await
import datastore.*
import di.InstanceFactory
import install.*
import perfmodule.*
import scheduling.*
import service.*
import tasks.TaskImpl
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics
import java.util.concurrent.*
import java.util.concurrent.atomic.*
import kotlin.coroutines.*

@RunWith(RobolectricTestRunner::class)
class CompatTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Test fun binderCalls() {
        val far = InstallServiceBinder()
        val api = InstallApi(SimpleClient(SimpleServiceProxy(far)))
        // install goes through the proxy to the fake binder, which returns 1 and keeps the request
        // so its module list can be checked.
        assertEquals(1, api.install(InstallRequest(arrayListOf("scan"))).result())
        assertEquals(listOf("scan"), far.requests[0]!!.modules)
        // An empty module list is expected to fail the returned task with an
        // IllegalStateException.
        assertTrue(api.install(InstallRequest(arrayListOf())).exception() is IllegalStateException)
        val client = ClientServiceBinder()
        // A kind 15 holder around RequestData is run as the call. Its task result is null, and the
        // fake client binder records the request under its name.
        assertNull(SimpleClient(SimpleServiceProxy(client)).run(TaggedHolder(15, RequestData("ping"))).result())
        assertEquals("ping", client.received[0]!!.name)
    }

    @Test fun maxZoom() {
        // Each call builds fresh characteristics, sets the max digital zoom only when v is
        // non-null, and reads the value back through the holder.
        val zoom = { v: Float? ->
            val c = newCameraCharacteristics()
            if (v != null) shadowOf(c).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, v)
            TaggedHolder(0, CharacteristicsWrapper(c)).getMaxZoom()
        }
        // 4 passes through unchanged, while both 0.5 and an absent key yield 1.
        assertEquals(listOf(4f, 1f, 1f), listOf(zoom(4f), zoom(0.5f), zoom(null)))
    }

    @Test fun updateState() {
        val h = TaggedHolder(22)
        val v3 = DataState("a", 1, 3)
        val v4 = DataState("d", 4, 4)
        val end = FinalState(Exception())
        // After the read failure, a (third value 3) replaces it. b (2) and c (3) are expected not
        // to replace a, so a state whose last number is equal or lower keeps the current one.
        for (s in listOf(ReadFailedState(Exception(), 5), v3, DataState("b", 2, 2), DataState("c", 3, 3))) h.updateState(s)
        assertSame(v3, h.state)
        // d, with 4, is higher, so it replaces a.
        h.updateState(v4)
        assertSame(v4, h.state)
        h.updateState(end)
        // Once the FinalState is set, later data states are ignored even though e carries higher
        // numbers.
        h.updateState(DataState("e", 5, 9))
        assertSame(end, h.state)
    }

    @Test fun optionReader() {
        val o = Option("a", null)
        val m = MutableOptions()
        m.insertOption(o, REQUIRED, "v")
        val r = TaggedHolder(0, config.BundleStore(m))
        // With one option inserted at REQUIRED, the reader returns its value, its presence and its
        // priority, falls back to "d" for an unknown option, and lists only o.
        assertEquals(listOf("v", true, REQUIRED, "d", setOf(REQUIRED), "v", setOf(o)),
            listOf(r.retrieveOption(o), r.containsOption(o), r.getOptionPriority(o), r.retrieveOptionOrDefault(Option("b", null), "d"), r.getPriorities(o), r.retrieveOptionWithPriority(o, REQUIRED), r.options))
        val copy = MutableOptions()
        // Adding a Relay listener copies the option that already exists into copy at once, before
        // any further change.
        r.addListener(media.Relay(0, m, copy))
        assertEquals("v", copy.retrieveOption(o))
    }

    @Test fun providerChain() {
        val h = TaggedHolder(holder.ContextHolder(ctx))
        val a = h.get() as storage.StoreAccess
        val b = h.get() as storage.StoreAccess
        // Each get builds a new StoreAccess, but both share the same component instance.
        assertTrue(a !== b && a.component === b.component)
    }

    @Test fun sessionError() {
        var done = false
        val r = SessionRegistry()
        val s = CaptureSession(r, SessionStateCallback { done = true })
        val limiter = FutureTask {}
        s.frameLimiter = limiter
        r.capturingSessions.add(s)
        r.closingSessions.add(s)
        // onError is expected to invoke the session's state callback and cancel its frame limiter.
        // It must also remove the session from both the capturing and the closing lists.
        TaggedHolder(0, s).onError(Exception())
        assertTrue(done && limiter.isCancelled && r.capturingSessions.isEmpty() && r.closingSessions.isEmpty())
    }

    @Test fun holdersByKind() {
        val clip = ClipData.newPlainText("l", "t")
        val info = ContentInfo.Builder(clip, SOURCE_APP).setFlags(FLAG_CONVERT_TO_PLAIN_TEXT).build()
        val h = TaggedHolder(info)
        // The holder exposes the clip, the source, the flags and the wrapped info, and toString
        // wraps the platform string as ContentInfoCompat{...}.
        assertEquals(listOf(clip, SOURCE_APP, FLAG_CONVERT_TO_PLAIN_TEXT, info, "ContentInfoCompat{$info}"), listOf(h.clip, h.source, h.flags, h.contentInfo, h.toString()))
        // The arguments map in order to row index, row span, column index and column span, with
        // true as the selected flag. Heading stays false.
        val item = TaggedHolder.collectionItemInfo(true, 1, 2, 3, 4).value as CollectionItemInfo
        assertEquals(listOf(1, 2, 3, 4, true, false), listOf(item.rowIndex, item.rowSpan, item.columnIndex, item.columnSpan, item.isSelected, item.isHeading))
        val link = Uri.parse("https://a/1")
        // The three-argument form is expected to build an input content info whose link uri is the
        // third argument.
        assertEquals(link, (TaggedHolder(Uri.parse("content://a"), ClipDescription("d", arrayOf("image/png")), link).value as inputcontent.InputContentInfoApi25).info.linkUri)
        assertEquals(0, (TaggedHolder(21).value as AtomicInteger).get())
        // Kind 21 yields an AtomicInteger at 0, whereas kinds 19, 20, 24 and 0 carry no value.
        assertEquals(listOf(null, null, null, null), listOf(19, 20, 24, 0).map { TaggedHolder(it).value })
    }

    // Test provider whose query echoes the selection concatenated with the first argument, so the
    // exact selection a caller sends can be read back. It needs a non-null args array.
    class Fonts : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = MatrixCursor(arrayOf("q")).apply { addRow(arrayOf(s + a!![0])) }
        override fun getType(u: Uri) = null
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test fun fontProvider() {
        Robolectric.setupContentProvider(Fonts::class.java, "fonts")
        val uri = Uri.parse("content://fonts")
        val h = TaggedHolder(ctx, uri)
        // The echo "query = ?x" shows that queryProvider sent the selection "query = ?" together
        // with the given argument.
        h.queryProvider(uri, null, arrayOf("x"))!!.use { it.moveToFirst(); assertEquals("query = ?x", it.getString(0)) }
        h.close()
        // This holder is built for an authority with no registered provider, and its query is
        // expected to return null.
        val none = TaggedHolder(ctx, Uri.parse("content://none"))
        assertNull(none.queryProvider(uri, null, null))
        none.close()
    }

    private fun awaited(complete: (TaskImpl) -> Unit): Result<Any?> {
        val task = TaskImpl()
        var out: Result<Any?>? = null
        // The coroutine has an empty context and no dispatcher, so it suspends in await and is
        // resumed on whatever thread completes the task.
        suspend { task.await() }.startCoroutine(Continuation(EmptyCoroutineContext) { out = it })
        complete(task)
        // out!! relies on the completion in complete resuming the continuation before control
        // returns here.
        return out!!
    }

    @Test fun taskToContinuation() {
        val e = Exception()
        assertEquals(5, awaited { it.setResult(5) }.getOrNull())
        assertSame(e, awaited { it.setException(e) }.exceptionOrNull())
        // Cancelling the task is expected to resume the coroutine with a CancellationException.
        assertTrue(awaited { it.cancel() }.exceptionOrNull() is CancellationException)
    }

    @Test fun cameraDevice() {
        val m = ctx.getSystemService(CameraManager::class.java)!!
        shadowOf(m).addCamera("0", newCameraCharacteristics())
        var d: CameraDevice? = null
        val h = Handler(Looper.getMainLooper())
        m.openCamera("0", object : CameraDevice.StateCallback() {
            override fun onOpened(c: CameraDevice) { d = c }
            override fun onDisconnected(c: CameraDevice) {}
            override fun onError(c: CameraDevice, e: Int) {}
        }, h)
        // onOpened is delivered through the main-looper handler, so d stays null until the looper
        // idles.
        shadowOf(h.looper).idle()
        // A device paired with a handler is expected to be wrapped in CameraDeviceApi28 holding
        // that same device.
        assertSame(d, (TaggedHolder(d!!, h).value as CameraDeviceApi28).device)
    }

    @Test fun factories() {
        val app = firebaseapp.AppInstance(ctx, "app")
        // Kind 2 assembles the performance monitor from the app-scoped providers.
        val perf = ScannerHolder(ModuleProvider(app, 0), ModuleProvider(app, 1), LazyModuleProvider(0), LazyModuleProvider(1),
            remoteconfig.RemoteConfigProvider(), perfconfig.ConfigResolverProvider(InstanceFactory(ctx)), support.TaggedProvider(0), 2)
        val monitor = perf.get() as performance.PerformanceMonitor
        // Each get is expected to build a new monitor, with collection enabled.
        assertTrue(monitor !== perf.get() && monitor.collectionEnabled)
        val c = InstanceFactory(ctx)
        // One anonymous object implements the four storage and sync interfaces, so it can fill
        // several constructor slots.
        val s = InstanceFactory(object : backend.BackendLookup, persistence.EventStorage, sync.SyncGuard, persistence.MetricsStorage {})
        val planner = impl.MultiProvider(c, s, InstanceFactory(clock.TaggedClock(27)), 0)
        // Kind 1 assembles an EventUploader. Its context must be the application context and its
        // planner slot an AlarmPlanner, while the direct Executor runs submitted work inline.
        val up = ScannerHolder(c, s, s, planner, InstanceFactory(Executor { it.run() }), s, s, 1).get() as EventUploader
        assertTrue(up.context === ctx && up.planner is AlarmPlanner)
    }
}
