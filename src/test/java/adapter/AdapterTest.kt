/*
 * Robolectric tests that exercise TaggedAdapter, built from a number, a wrapped object or both,
 * across its different forms. Each test builds the wrapped object, calls one adapter method and
 * then checks the effects on that object, on futures, on recorders or on logs. Log checks read
 * ShadowLog by tag, so each expected count covers only what that test emitted. The measurement
 * tests run their steps on the hub's worker through onWorker, which blocks until each step
 * finishes, so the assertions read events that are already recorded.
 */
package adapter

import android.content.*
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.*
import androidx.profileinstaller.ProfileInstallReceiver
import app.adapter.*
import capture.*
import com.google.android.gms.internal.measurement.*
import com.google.android.material.appbar.AppBarLayout
import completion.ResultCompleter
import emoji.EmojiMetadata
import futures.ChainedFuture
import layout.*
import listener.EventListener
import measure.*
import media.Relay
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import shared.LoaderCallback
import view.InsetsSnapshot
import java.io.IOException
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class AdapterTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    // Counts only ERROR-level entries under the tag, so lower-level logs from the same tag do not
    // change the expected numbers.
    private fun errors(tag: String) = ShadowLog.getLogsForTag(tag).count { it.type == Log.ERROR }

    // Wraps the block in a FutureTask, posts it to the hub's worker and blocks on get. Assertions
    // after the call therefore see what the block did on that thread, and any exception inside it
    // surfaces here as an ExecutionException.
    private fun onWorker(hub: MeasurementHub, task: () -> Unit) = FutureTask(task).also { hub.worker.post(it) }.get()

    @Test
    fun emptyConfigOptions() {
        val set = TaggedAdapter(3)
        val option = Option("size", null)
        // Kind 3 is expected to carry no options. The config is the shared EMPTY instance, lookups
        // fall back to the caller's default, and the strict getOption throws instead.
        assertSame(StoredOptions.EMPTY, set.getConfig())
        assertFalse(set.hasOption(option))
        assertEquals("d", set.getOptionOrDefault(option, "d"))
        assertTrue(set.getAllOptions().isEmpty() && set.getPriorities(option).isEmpty())
        assertThrows(IllegalArgumentException::class.java) { set.getOption(option) }
        // Relaying the empty config into a fresh MutableOptions must copy nothing into it.
        val copy = MutableOptions().also { set.setListener(Relay(0, set.getConfig(), it)) }
        assertTrue(copy.listOptions().isEmpty())
        set.verifyEmpty()
    }

    @Test
    fun completionByKind() {
        // With a ResultCompleter as the target, complete and fail settle its future, so get
        // returns 5 or wraps the failure in ExecutionException.
        val done = ResultCompleter().also { TaggedAdapter(0, it).complete(5) }
        assertEquals(5, done.future.get())
        val failed = ResultCompleter().also { TaggedAdapter(0, it).fail(IOException()) }
        assertThrows(ExecutionException::class.java) { failed.future.get() }
        var ran = false
        // At kind 2 with a Runnable target, complete just runs that Runnable.
        TaggedAdapter(2, Runnable { ran = true }).complete(1)
        assertTrue(ran)
        val list = arrayListOf(1, 2)
        val result = TaggedAdapter(0, list).toListResult(tasks.TaskImpl()) as Future<*>
        // Clearing the source list after toListResult must not change the future's value. [1, 2]
        // is expected, so the result holds the contents as they were at the call.
        list.clear()
        assertEquals(listOf(1, 2), result.get())
    }

    @Test
    fun secondCompleterFails() {
        val future = ChainedFuture()
        future.completer!!.set("v")
        assertEquals("v", future.get())
        // The ChainedFuture's own completer has already set "v", so attaching a second completer
        // throws. The message is compared verbatim.
        val e = assertThrows(IllegalStateException::class.java) { TaggedAdapter(0, future).attachCompleter(ResultCompleter()) }
        assertEquals("The result can only set once!", e.message)
    }

    @Test
    fun observerStatusAndResultMap() {
        var got: Any? = null
        // onNext forwards the value unchanged to the wrapped ValueSink.
        TaggedAdapter(0, consumer.ValueSink { got = it }).onNext(7)
        assertEquals(7, got)
        // With a null target, onError is expected to log exactly one error under
        // ObserverToConsumerAdapter rather than throw.
        TaggedAdapter(0, null).onError(IOException())
        assertEquals(1, errors("ObserverToConsumerAdapter"))
        // "1" maps to GRANTED while "11" maps to UNINITIALIZED, so the whole string must be the
        // single character, not merely start with it.
        assertEquals(StatusValue.GRANTED, TaggedAdapter.ofSingleChar("1").target)
        assertEquals(StatusValue.UNINITIALIZED, TaggedAdapter.ofSingleChar("11").target)
        val deps = listOf(object : component.Dependency {}, object : component.Dependency {})
        // A set of ResultHolders becomes a map keyed by each dependency's class. The two anonymous
        // objects have distinct classes, so both entries survive.
        val map = TaggedAdapter(deps.map(::ResultHolder).toSet()).target as Map<*, *>
        assertEquals(deps.associateBy { it.javaClass }, map)
    }

    @Test
    fun fragmentResultsToLastLaunch() {
        val manager = Q_2()
        val fragment = v_2("f1").also { manager.c.add(it) }
        manager.G.addAll(listOf(L_2("f1", 3), L_2("gone", 4)))
        // Three results are delivered against a manager holding two launch records. The test
        // expects the matching fragment to end with Triple(3, -1, null) and exactly two
        // FragmentManager log entries.
        repeat(3) { TaggedAdapter(0, manager).onResult(result.LaunchResult(-1, null)) }
        assertEquals(Triple(3, -1, null), fragment.result)
        assertEquals(2, ShadowLog.getLogsForTag("FragmentManager").size)
        val host = x_2().apply { Z.manager.stateSaved = true }
        // refresh is expected to clear the state-saved flag that the line above set to true.
        TaggedAdapter(0, host).refresh()
        assertFalse(host.Z.manager.stateSaved)
    }

    @Test
    fun boundsAndInsets() {
        val child = View(context)
        // The parent is 1080 wide with 16 padding on each side, and the child is laid out at
        // 100..300 with 12 margins and 8 decor insets on each side.
        val layout = object : ItemLayout() {}.apply { host = FrameLayout(context).apply { setPadding(16, 0, 16, 0); addView(child) }; width = 1080 }
        child.layoutParams = ItemLayoutParams(200, 50).apply { leftMargin = 12; rightMargin = 12; decorInsets.set(8, 0, 8, 0) }
        child.layout(100, 0, 300, 50)
        val bounds = TaggedAdapter(0, layout)
        // Worked values: child start is 100 - 12 - 8 = 80, child end is 300 + 12 + 8 = 320, parent
        // start is the padding 16, and parent end is 1080 - 16 = 1064.
        assertEquals(listOf(80, 320, 16, 1064), listOf(bounds.getChildStart(child), bounds.getChildEnd(child), bounds.getParentStart(), bounds.getParentEnd()))
        assertSame(child, bounds.getChildAt(0))
        val bar = AppBarLayout(context).apply { fitsSystemWindows = true; t0 = android.graphics.drawable.ColorDrawable() }
        val insets = InsetsSnapshot(0, 24, 0, 0)
        // With fitsSystemWindows on, applying insets returns the same insets object, records 24 as
        // the top inset and leaves the bar drawing.
        assertSame(insets, TaggedAdapter(0, bar).onApplyWindowInsets(bar, insets))
        assertEquals(24, bar.getTopInset())
        assertFalse(bar.willNotDraw())
    }

    @Test
    fun profileInstallCodes() {
        val install = ProfileInstallReceiver()
        val action = ProfileInstallReceiver.ACTION_INSTALL_PROFILE
        val codes = ArrayList<Int>()
        // The ProfileInstallReceiver is given this broadcast's pendingResult so its result code
        // can be read back. Codes 7, 8 and 1 are then fed through the adapter, and the code is
        // recorded after each step.
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) {
                install.pendingResult = pendingResult
                install.onReceive(c, intent)
                codes += install.resultCode
                for (code in listOf(7, 8, 1)) {
                    TaggedAdapter(0, install).onResultReceived(code, IOException())
                    codes += install.resultCode
                }
            }
        }, IntentFilter(action), Context.RECEIVER_NOT_EXPORTED)
        context.sendOrderedBroadcast(Intent(action), null)
        // The ordered broadcast is delivered only when the paused main looper idles, so codes
        // stays empty until this call.
        shadowOf(Looper.getMainLooper()).idle()
        // The initial onReceive is expected to leave code 6, and each onResultReceived then sets
        // the code it was given. Three ProfileInstaller errors are expected in total.
        assertEquals(listOf(6, 7, 8, 1), codes)
        assertEquals(3, errors("ProfileInstaller"))
    }

    @Test
    fun emojiLoadOnPool() {
        val threads = LinkedBlockingQueue<String>()
        TaggedAdapter(context).Q(object : LoaderCallback {
            override fun onLoaded(metadata: EmojiMetadata) {}
            // Only a failure records the thread name, so a successful load leaves the queue empty.
            override fun onFailed(throwable: Throwable?) { threads.add(Thread.currentThread().name) }
        })
        // The failure must be reported on a thread named EmojiCompatInitializer. poll waits up to
        // five seconds and returns null on timeout, which fails the assertion.
        assertEquals("EmojiCompatInitializer", threads.poll(5, TimeUnit.SECONDS))
    }

    @Test
    fun sessionsStartAfterTimeout() {
        val hub = MeasurementHub(context)
        val state = hub.state
        val recorder = hub.recorder
        val sessions = TaggedAdapter(0, hub.session)
        onWorker(hub) {
            state.pendingReferrer.set("ref")
            // With a pending referrer set first, starting is expected to record exactly the events
            // _s and _ssr, in that order.
            sessions.checkSessionOnStart()
        }
        assertEquals(listOf("_s", "_ssr"), recorder.events.map { it.name })
        val t = state.lastActivityTime.get() + 1000
        // An update 1000 after the last activity records nothing new.
        onWorker(hub) { sessions.updateSessionTime(t) }
        assertEquals(2, recorder.events.size)
        // An update 1_800_123 after that point is expected to start a new session, which adds two
        // more events.
        onWorker(hub) { sessions.updateSessionTime(t + 1_800_123) }
        assertEquals(4, recorder.events.size)
        // The new session id is the update time divided by 1000 using integer division, and the
        // same value is stored as the _sid user property.
        assertEquals((t + 1_800_123) / 1000, state.sessionId.get())
        assertEquals(state.sessionId.get(), recorder.userProperties["_sid"])
        // Called directly here rather than through onWorker, startSession is expected to throw
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { sessions.startSession(t) }
    }

    @Test
    fun eventLogging() {
        val hub = MeasurementHub(context)
        val client = TaggedAdapter(17, hub.recorder)
        // At kind 17 over the recorder, an empty app id is dropped without error, while a
        // non-empty id throws.
        client.logEvent("", "ignored", null)
        assertThrows(IllegalStateException::class.java) { client.logEvent("app.id", "tap", null) }
        val service = TaggedAdapter(0, MeasurementService(hub))
        service.logEvent("app.id", "tap", null)
        service.logEvent("", "lost", null)
        // The empty block blocks until the worker runs it, so the events the service posted
        // earlier are in the recorder before it is read.
        onWorker(hub) {}
        // The tap is recorded under origin app. The empty-id event is replaced by _err under the
        // package name with origin auto, together with one Measurement error log.
        assertEquals(listOf("${context.packageName}/auto/_err", "app.id/app/tap"), hub.recorder.events.map { "${it.appId}/${it.origin}/${it.name}" })
        assertEquals(1, errors("Measurement"))
    }

    @Test
    fun listenersRegisterOnce() {
        val far = ServiceRecorder()
        val client = k0_2(far)
        val registry = TaggedAdapter(0, client)
        // Creating a sink adapter over the registry posts its registration to the client's worker,
        // and the submitted no-op below waits for that work.
        val sink = TaggedAdapter(registry, object : event.EventSink {})
        client.worker.submit {}.get()
        registry.registerListener(EventListener(1, sink))
        TaggedAdapter(registry, object : event.EventSink {})
        client.worker.submit {}.get()
        // After two sinks and an explicit registration of the first sink's listener, only two
        // entries and two remote transactions are expected, so a listener that is already
        // registered is not added again.
        assertEquals(2, client.e.size)
        assertEquals(2, far.transactions.size)
    }
}
