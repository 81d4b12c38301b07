/*
 * Robolectric tests for IndexedRunnable and TargetedRunnable, which run an action chosen by a kind
 * number against a target and, for TargetedRunnable, an argument. The tests also cover the camera,
 * surface, lifecycle, executor and provider components those actions drive. The ir and tr helpers
 * build one dispatch and run it inline, so direct effects are visible at once. Work posted to the
 * paused main looper appears only after main.idle, or after later, which advances the looper clock
 * by one second. Sinks append to the synchronized list got, whose contents and order the
 * assertions compare. JUnit builds a fresh instance for each test, so got starts empty every time.
 */
package dispatch

import android.app.Activity
import android.app.job.JobParameters
import android.content.*
import android.database.MatrixCursor
import android.graphics.*
import android.hardware.camera2.*
import android.hardware.camera2.impl.CameraCaptureSessionImpl
import android.media.ImageReader
import android.net.Uri
import android.os.*
import android.util.Size
import android.view.*
import android.view.inputmethod.InputMethodManager
import android.widget.*
import androidx.activity.*
import androidx.camera.view.PreviewView
import androidx.fragment.app.*
import androidx.lifecycle.*
import camera.*
import camera2.*
import capture.*
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.measurement.A1_2
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.timepicker.e_2
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.perf.metrics.*
import completion.ResultCompleter
import concurrent.*
import connection.ClientSession
import consumer.ValueSink
import dual.DualSurfaceProcessor
import emoji.EmojiMetadata
import emoji.PendingAction
import events.EventDispatcher
import fonts.FontCallback
import holders.ValueHolder
import host.LifecycleHost
import inject.*
import java.io.*
import java.nio.ByteBuffer
import java.nio.file.Files
import java.time.Duration
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.*
import java.util.concurrent.TimeUnit.SECONDS
import media.ImageFrame
import metrics.AppStateKind
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import perfconfig.PrefsCache
import processing.*
import provider.ValueProvider
import serial.SerialExecutor
import shared.LoaderCallback
import tasks.TaskLoop
import widget.RefreshableView

/**
 * Concrete subclass so that Robolectric can build a LifecycleHost activity and check where its
 * back dispatcher points.
 */
class BackHost : LifecycleHost()

// Serves the emoji font with the result code asked for.
class EmojiFonts : ContentProvider() {
    override fun onCreate() = true
    /**
     * Every query returns a single row with id 1, whose result_code is the first selection
     * argument, so the caller decides the outcome. The caller must pass arguments, or args!!
     * throws.
     */
    override fun query(uri: Uri, columns: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
        MatrixCursor(arrayOf("_id", "result_code")).apply { addRow(arrayOf(1, args!![0])) }
    /**
     * Whatever the uri, this opens the emoji file in the app's files dir read-only, so the test
     * must write that file first.
     */
    override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(File(context!!.filesDir, "emoji"), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class DispatchTest {
    private val main = shadowOf(Looper.getMainLooper())
    private val direct = Executor { it.run() }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A synchronized list, so values added from executor threads are safe to read in the
     * assertions.
     */
    private val got = Collections.synchronizedList(ArrayList<Any?>())
    private val sink = ValueSink { got.add(it) }

    private fun ir(kind: Int, target: Any?) = IndexedRunnable(kind, target).run()
    private fun tr(kind: Int, target: Any?, argument: Any?) = TargetedRunnable(kind, target, argument).run()
    /**
     * Each call returns a new Surface over a fresh SurfaceTexture, giving every test its own
     * surface to release.
     */
    private fun surface() = Surface(SurfaceTexture(0))
    /**
     * Runs everything posted to the main looper with a delay of up to one second from now.
     */
    private fun later() = main.idleFor(Duration.ofSeconds(1))
    private fun provider(value: Any?) = object : ValueProvider {
        override fun get() = value
    }

    @Test
    fun requestRunnerSubmitsTheLatestRequestOnce() {
        val runner = QueuedRequestRunner(Executors.newSingleThreadScheduledExecutor(), 50, sink)
        runner.request("a")
        runner.request("b")
        // Sleeps well past the 50 delay. After kind 0 runs, only the latest request "b" is
        // expected to reach the sink, and only once.
        Thread.sleep(500)
        ir(0, runner)
        assertEquals(listOf("b"), got)
    }

    @Test
    fun previewRefreshAsksTheProviderForANewSurface() {
        val frame = object : ImageFrame {
            override val width = 4
            override val height = 3
            // Throws, so the test fails if the preview reads frame info.
            override val frameInfo get() = throw UnsupportedOperationException()
            override fun toBitmap() = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
            override fun close() {}
        }
        val preview = PreviewUseCase(PreviewSettings(StoredOptions.from(MutableOptions())))
        preview.providerExecutor = direct
        val requests = ArrayList<OutputRequest>()
        preview.setSurfaceProvider { requests.add(it) }
        preview.onFrame(frame)
        preview.onFrame(frame)
        // Two frames before the kind 1 refresh produce one surface request, and a frame after it
        // produces a second, giving 2 in total.
        ir(1, preview)
        preview.onFrame(frame)
        assertEquals(2, requests.size)
    }

    @Test
    fun pendingEmojiActionNotifiesEachListener() {
        // The same sink listed twice receives "ok" twice, so listeners are not deduplicated.
        ir(3, PendingAction(listOf(sink, sink), "ok"))
        assertEquals(listOf("ok", "ok"), got)
    }

    @Test
    fun cameraClosesOrReopensOnlyInTheStatedState() {
        val manager = context.getSystemService(CameraManager::class.java)!!
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val camera = Camera2Impl(manager, "0", Handler(Looper.getMainLooper()))
        camera.open()
        main.idle()
        assertEquals(Camera2Impl.OPENED, camera.state)
        // A disconnect reported by the shadow manager moves the open camera to CLOSED once the
        // looper runs.
        shadowOf(manager).triggerDisconnect()
        main.idle()
        assertEquals(Camera2Impl.CLOSED, camera.state)
        // The reopen is delayed, and the one-second advance below runs it, so the camera opens
        // again.
        camera.scheduleReopen()
        later()
        assertEquals(Camera2Impl.OPENED, camera.state)
        shadowOf(manager).triggerDisconnect()
        camera.scheduleReopen()
        // The state is changed to OPENING before the delayed reopen fires, and the reopen must
        // leave it there.
        camera.state = Camera2Impl.OPENING
        later()
        assertEquals(Camera2Impl.OPENING, camera.state)
    }

    @Test
    fun futuresAreCancelledOrCompleted() {
        val scheduler = Executors.newSingleThreadScheduledExecutor()
        val late = SettableTaskFuture()
        // late is never set, so its short timer cancels it and get throws a CancellationException
        // within five seconds.
        late.cancelAfter(scheduler, 10)
        val done = SettableTaskFuture()
        val timer = done.cancelAfter(scheduler, 60_000)
        // Setting done is expected to cancel its own 60_000 timer straight away.
        done.set(1)
        assertTrue(timer.isCancelled)
        assertThrows(CancellationException::class.java) { late.get(5, SECONDS) }
        val completer = ResultCompleter()
        // Kind 8 on a completer is expected to complete its future.
        ir(8, completer)
        assertTrue(completer.future.isDone)
    }

    @Test
    fun surfacesAndTheirEntriesAreReleased() {
        val handle = surface()
        // Kind 16 releases the wrapped Surface, which leaves it invalid.
        ir(16, SurfaceReleaseHandle(handle))
        assertFalse(handle.isValid)
        // Three surfaces are released in three ways: by kind 12 directly, and by the release of a
        // SurfaceRegistry and of a SurfaceOwner holding them. Every termination future must then
        // be done.
        val held = List(3) { ManagedSurface(surface(), false) }
        ir(12, held[0])
        SurfaceRegistry(direct).apply { entries["a"] = SurfaceEntry(held[1]) }.release()
        SurfaceOwner(direct).apply { entries["b"] = SurfaceEntry(held[2]) }.release()
        assertTrue(held.all { it.terminationFuture.isDone })
        val output = OutputSurface(surface())
        // Kind 9 closes the output surface. Kind 11 releases the resource, whose lambda adds 11 to
        // got.
        ir(9, output)
        ir(11, ReleasableResource { got.add(11) })
        assertTrue(output.closed && got == listOf(11))
    }

    @Test
    fun processorsServeInputsAndOutputsThenRelease() {
        for (processor in listOf(SurfaceProcessor(), DualSurfaceProcessor())) {
            // Each processor works on its own GL looper, which the test drives through that
            // looper's shadow.
            val gl = shadowOf(processor.glHandler.looper)
            val kept = OutputSurface(surface())
            val dropped = OutputSurface(surface())
            val request = OutputRequest(Size(4, 3), false)
            val cancelled = OutputRequest(Size(4, 3), true)
            // cancelled is closed before it is requested, so the processor must not count it as an
            // input surface.
            cancelled.close()
            processor.addOutput(kept)
            processor.addOutput(dropped)
            processor.onSurfaceRequested(request)
            processor.onSurfaceRequested(cancelled)
            gl.idle()
            dropped.requestClose()
            // release is called while request is still open.
            processor.release()
            gl.idle()
            // Only request counts as an input. dropped's close request removes it from the
            // renderer and closes it, leaving kept as the single output even after release.
            assertTrue(processor.inputSurfaceCount == 1 && dropped.closed && !kept.closed && processor.renderer.outputs.size == 1)
            request.close()
            // Closing the last input lets the processor finish shutting down. The GL thread is
            // joined for up to five seconds, after which kept is closed and the renderer is
            // uninitialized.
            processor.glHandler.looper.thread.join(5000)
            assertTrue(kept.closed && !processor.renderer.initialized)
        }
    }

    @Test
    fun viewsRunTheirDeferredSteps() {
        val host = FrameLayout(context)
        repeat(2) { host.addView(View(context)) }
        // Kind 17 lays out the two children. With width 100, the second child is expected to start
        // at left 100.
        ir(17, CarouselLayoutManager().apply { this.host = host; width = 100 })
        assertEquals(100, host.getChildAt(1).left)
        val text = TextView(context)
        // Kind 24 is expected to write hour 9 and minute 5 into the text as the zero-padded
        // "09:05".
        ir(24, e_2(text).apply { hour = 9; minute = 5 })
        assertEquals("09:05", text.text.toString())
        val view = RefreshableView(context, provider("fresh"))
        // Kind 29 refreshes the view from its provider, so the empty text becomes "fresh".
        ir(29, view)
        assertEquals("fresh", view.text.toString())
        // Kind 25 on an EditText is expected to show the soft keyboard.
        ir(25, EditText(context))
        assertTrue(shadowOf(context.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
    }

    @Test
    fun deferredRunnablesRunOnce() {
        val executor = j_2()
        executor.execute { got.add(18) }
        main.idle()
        ir(18, executor)
        o_2().run { add { got.add(19) }; add { got.add(19) } }
        main.idle()
        // The list 18, 19, 19 shows each block ran exactly once, including the first block after
        // kind 18 was dispatched on its executor.
        assertEquals(listOf(18, 19, 19), got)
    }

    @Test
    fun fragmentRestoresItsViewStateAndManagerChecksListeners() {
        val state = Bundle()
        val fragment = v_2("f").apply { Z = state }
        ir(21, fragment)
        // Kind 21 hands the saved bundle on by identity and clears it from the fragment.
        assertTrue(fragment.M0.a0.restored === state && fragment.Z == null)
        ir(22, Q_2())
        // Kind 22 passes on a fresh manager but throws a ClassCastException once an Integer is in
        // its list.
        assertThrows(ClassCastException::class.java) { ir(22, Q_2().apply { o.add(1) }) }
    }

    @Test
    fun processLifecyclePausesAndStopsAfterTheLastActivity() {
        val process = K_2()
        process.attach(context)
        val events = ArrayList<p_2>()
        process.b0.addObserver(object : LifecycleObserver {
            override fun onStateChanged(owner: LifecycleOwner, event: p_2) {
                events.add(event)
            }
        })
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()
        // Right after the activity pauses and stops, the last event is still ON_RESUME.
        assertEquals(p_2.ON_RESUME, events.last())
        later()
        // Only after a one-second advance do ON_PAUSE and then ON_STOP arrive, so both are
        // delayed.
        assertEquals(listOf(p_2.ON_PAUSE, p_2.ON_STOP), events.takeLast(2))
    }

    @Test
    fun activityIsRecreatedUnlessFinishing() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val first = controller.get()
        // Kind 26 recreates a running activity once the looper runs, so the controller then holds
        // a new instance.
        ir(26, first)
        main.idle()
        assertNotSame(first, controller.get())
        val second = controller.get()
        second.finish()
        // On a finishing activity, kind 26 leaves the same instance in place.
        ir(26, second)
        main.idle()
        assertSame(second, controller.get())
    }

    @Test
    fun sessionStepRunsOnItsLoop() {
        val ran = LinkedBlockingQueue<String>()
        ClientSession(TaskLoop("session loop"), direct).enqueue { ran.add(Thread.currentThread().name) }
        // The step must run on the TaskLoop's thread, named by its constructor argument, rather
        // than on the caller's thread.
        assertEquals("session loop", ran.poll(5, SECONDS))
    }

    @Test
    fun sideSheetSettlesThenTakesItsState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sheet = View(activity)
        activity.setContentView(sheet)
        val behavior = SideSheetBehavior(sheet)
        // After a one-second advance, the sheet is expected to sit at left 100 and the behavior to
        // hold 5.
        behavior.settleTo(100, 5)
        later()
        assertEquals(100, sheet.left)
        assertEquals(5, behavior.h)
    }

    @Test
    fun valuesAreHandedToSinks() {
        val analyzer = A1_2(ImageReader.newInstance(4, 3, ImageFormat.PRIVATE, 1))
        val listener = StateListener(sink)
        tr(0, analyzer, sink)
        tr(2, listener, sink)
        // Kinds 0 and 2 each hand their target to the sink argument, so the list is expected in
        // dispatch order.
        assertEquals(listOf(analyzer, listener), got)
    }

    @Test
    fun leasesAreReleased() {
        val pool = Semaphore(0)
        tr(1, ResourceLease(pool), ResourceLease(pool))
        tr(1, ResourceLease(pool), null)
        // The semaphore starts at 0. Kind 1 releases the target lease and, when present, the
        // argument lease, giving 2 + 1 = 3 permits. A null argument is skipped.
        assertEquals(3, pool.availablePermits())
    }

    @Test
    fun surfaceTerminationIsCountedOrReported() {
        val surface = ManagedSurface(surface(), false)
        val used = ManagedSurface.USED_COUNT.get()
        surface.release()
        tr(4, surface, "trace")
        // After release, kind 4 is expected to lower the global USED_COUNT by one from the value
        // read before.
        assertEquals(used - 1, ManagedSurface.USED_COUNT.get())
        val failed = ManagedSurface(surface(), false)
        failed.terminationFuture.setException(IOException())
        // A failed termination future turns into an IllegalArgumentException whose message
        // includes the closed flag and the use count.
        val error = assertThrows(IllegalArgumentException::class.java) { tr(4, failed, "trace") }
        assertTrue(error.message!!.contains("[closed: false, use_count: 0]"))
    }

    @Test
    fun observersGetStatesUntilRemovedOrInactive() {
        val observable = LiveDataObservable()
        ir(2, StateSource(observable))
        val wrapper = observable.addObserver(direct, StateListener(sink))
        // The main looper is idled so main-thread work from adding the observer has run before any
        // value is set.
        main.idle()
        observable.liveData.setValue(StateResult(1))
        tr(5, observable, wrapper)
        observable.liveData.setValue(StateResult(2))
        wrapper.active.set(false)
        wrapper.onChanged(StateResult(3))
        // Only state 1 reaches the sink: kind 5 removes the wrapper after it, and the inactive
        // wrapper drops the direct onChanged call.
        assertEquals(listOf(1), got)
    }

    @Test
    fun deferredProviderIsProvidedOnce() {
        val deferred = DeferredProvider()
        var handled: Any? = null
        deferred.whenAvailable {
            // The callback must run without the provider's monitor held, so it can call back into
            // the provider safely.
            assertFalse(Thread.holdsLock(deferred))
            handled = it.get()
        }
        deferred.provide(provider("v"))
        assertEquals("v", handled)
        // A second provide throws, and the first value stays in place.
        assertThrows(IllegalStateException::class.java) { deferred.provide(provider("w")) }
        assertEquals("v", deferred.get())
    }

    @Test
    fun lazySetQueuesOrResolvesProviders() {
        val set = LazyProviderSet(listOf(provider("a")))
        set.add(provider("b"))
        assertEquals(setOf("a", "b"), set.get())
        set.add(provider("c"))
        // Providers added before and after the first get are both included in each resolved set.
        assertEquals(setOf("a", "b", "c"), set.get())
    }

    @Test
    fun threadTakesItsPriorityAndPolicy() {
        val policy = StrictMode.ThreadPolicy.Builder().detectDiskReads().build()
        val seen = LinkedBlockingQueue<String>()
        ThreadSettings(10, policy).newThread { seen.add("${Process.getThreadPriority(Process.myTid())} ${StrictMode.getThreadPolicy()}") }.start()
        // The thread body reports the priority and the policy it sees. They must match the
        // ThreadSettings values, so both are applied before the body runs.
        assertEquals("10 $policy", seen.poll(5, SECONDS))
    }

    @Test
    fun callableResultOrFailureReachesTheFuture() {
        assertEquals(5, SettableTaskFuture.submit(direct) { 5 }.get())
        val failed = SettableTaskFuture.submit(direct) { throw IOException() }
        // A thrown exception reaches get as the cause of an ExecutionException.
        assertTrue(assertThrows(ExecutionException::class.java) { failed.get() }.cause is IOException)
    }

    @Test
    fun previewViewTakesAndClearsOnlyItsRequest() {
        val view = PreviewView(context)
        val request = OutputRequest(Size(4, 3), true)
        tr(16, ValueHolder(view), request)
        tr(17, view.k0, OutputRequest(Size(4, 3), true))
        // A kind 17 call with a different request leaves the current one set.
        assertSame(request, view.k0.currentRequest)
        tr(17, view.k0, request)
        // The same instance clears it, so clearing matches by identity.
        assertNull(view.k0.currentRequest)
    }

    @Test
    fun preferencesAreOpenedOnce() {
        val cache = PrefsCache(direct)
        cache.setContext(context)
        assertNotNull(cache.sharedPreferences)
        val other = context.getSharedPreferences("other", 0)
        cache.sharedPreferences = other
        // Kind 18, called after the preferences were opened, is expected to keep the replaced
        // instance rather than open them again.
        tr(18, cache, context)
        assertSame(other, cache.sharedPreferences)
    }

    @Test
    fun backDispatcherReachesTheWindow() {
        val host = Robolectric.buildActivity(BackHost::class.java).create().get()
        // The host's back dispatcher is expected to invoke through the window's
        // onBackInvokedDispatcher.
        assertSame(host.onBackInvokedDispatcher, host.backDispatcher.invoker)
    }

    @Test
    fun metadataAndTracesAreSent() {
        val directory = Files.createTempDirectory("meta").toFile()
        UserMetadata(directory, "s1", direct).updateRolloutsState(listOf("a", "b"))
        // Rollout ids are written one per line to <session>.rollouts inside the given directory.
        assertEquals("a\nb", File(directory, "s1.rollouts").readText())
        val transport = TraceTransport()
        AppStartTrace(transport, direct).onAppStarted()
        // An app start is expected to send exactly one trace, tagged FOREGROUND_BACKGROUND.
        assertEquals(AppStateKind.FOREGROUND_BACKGROUND, transport.sent.single().second)
    }

    @Test
    fun serialExecutorMovesOnAfterAFailingTask() {
        val backing = ArrayDeque<Runnable>()
        val serial = SerialExecutor { backing.add(it) }
        val order = ArrayList<Int>()
        serial.execute { order.add(1); throw IllegalStateException() }
        serial.execute { order.add(2) }
        // Only the first task is handed to the backing queue; the second waits in the serial
        // executor.
        assertEquals(1, backing.size)
        assertThrows(IllegalStateException::class.java) { backing.poll().run() }
        // The first task's exception escapes run, yet the next task has been queued, so the order
        // ends up 1, 2.
        backing.poll().run()
        assertEquals(listOf(1, 2), order)
    }

    @Test
    fun typefaceIsApplied() {
        val text = TextView(context)
        FontCallback(text).callbackSuccessAsync(Typeface.MONOSPACE, Handler(Looper.getMainLooper()))
        // The success callback posts to the handler, so the typeface appears only after the main
        // looper idles.
        main.idle()
        assertSame(Typeface.MONOSPACE, text.typeface)
    }

    @Test
    fun jobIsFinishedWithoutReschedule() {
        val service = Robolectric.buildService(JobInfoSchedulerService::class.java).create().get()
        tr(24, service, Shadow.newInstanceOf(JobParameters::class.java))
        // Kind 24 finishes the job without asking for a reschedule.
        assertTrue(shadowOf(service).run { isJobFinished && !isRescheduleNeeded })
    }

    @Test
    fun eventsReachTheirTypesHandlers() {
        val dispatcher = EventDispatcher(direct)
        dispatcher.subscribe("t", sink)
        dispatcher.publish("t", 1)
        dispatcher.publish("u", 2)
        // Only the subscribed type "t" delivers; "u" has no subscriber, so its value is dropped.
        assertEquals(listOf(1), got)
    }

    @Test
    fun cameraControlRemovesCallbacksAndWaitsForTheSessionUpdate() {
        val session = Shadow.newInstanceOf(CameraCaptureSessionImpl::class.java)
        val request = Shadow.newInstanceOf(CaptureRequest::class.java)
        val control = Camera2Control(direct, session, request)
        val callback = CameraCallback()
        control.addCallback(direct, callback)
        control.removeCallback(callback)
        // Removing the only callback clears both the callback list and the executor list of the
        // registry.
        control.callbackRegistry.run { assertTrue(callbacks.isEmpty() && executors.isEmpty()) }
        val update = control.awaitSessionUpdate()
        for (sequence in 0..1) {
            assertFalse(update.isDone)
            // The update stays pending through sequence 0 and completes only on sequence 1's
            // capture result, leaving no pending checks.
            control.resultListener.onCaptureCompleted(session, request, TotalCaptureResultBuilder.newBuilder().setSequenceId(sequence).build())
        }
        assertTrue(update.isDone && control.resultListener.pendingChecks.isEmpty())
    }

    @Test
    fun emojiFontLoadsItsMetadataOrFails() {
        // One 'meta' table at 28; its 'Emji' entry is the bytes at 56.
        File(context.filesDir, "emoji").writeBytes(ByteBuffer.allocate(58).putShort(4, 1).putInt(12, 0x6D657461).putInt(20, 28)
            .putInt(40, 1).putInt(44, 0x456D6A69).putInt(48, 28).putInt(52, 2).put(56, 7).put(57, 9).array())
        // Registers EmojiFonts under the "emoji" authority, the same one passed to the loader
        // below.
        Robolectric.setupContentProvider(EmojiFonts::class.java, "emoji")
        val callback = object : LoaderCallback {
            override fun onLoaded(metadata: EmojiMetadata) { got.add(metadata.metadata) }
            override fun onFailed(throwable: Throwable?) { got.add(throwable) }
        }
        // Each code is sent as the query argument, which EmojiFonts echoes back as the result
        // code. The direct executor keeps loading on the test thread, so got fills in order.
        for (code in listOf("0", "1")) androidx.emoji2.text.p_2(context, "emoji", code).apply { executor = direct }.Q(callback)
        assertEquals(ByteBuffer.wrap(byteArrayOf(7, 9)), got[0])
        // Code "0" yields the metadata bytes read from the file, while code "1" fails with a
        // RuntimeException.
        assertTrue(got[1] is RuntimeException)
    }
}
