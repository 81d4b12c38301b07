/*
 * Implements a dozen unrelated callback and wrapper interfaces in one class, where an integer kind
 * chosen at construction and an untyped target decide which role an instance plays. Most methods
 * ignore kind and simply cast target to the type they need, such as barcode data, an item layout,
 * a measurement component, a profile install receiver or a fragment manager, and then forward to
 * it. A few methods, notably fail, complete and logEvent, branch on kind because several roles
 * share them. The session methods chain: checkSessionOnStart and updateSessionTime may call
 * startSession, and all three read and write the hub's persisted state.
 */
package app.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.emoji2.text.i_2;
import androidx.fragment.app.L_2;
import androidx.fragment.app.Q_2;
import androidx.fragment.app.v_2;
import androidx.fragment.app.x_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import capture.ConfigHolder;
import capture.Guarded;
import capture.ImageAvailableListener;
import capture.ImageSource;
import capture.IndexedTask;
import capture.Option;
import capture.OptionBundle;
import capture.OptionSet;
import capture.Priority;
import capture.StoredOptions;
import capture.TagSet;

import com.google.android.gms.internal.measurement.A1_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.h0;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.material.appbar.AppBarLayout;

import completion.CompleterAttacher;
import completion.ResultCompleter;

import consumer.ValueSink;

import event.EventSink;

import futures.ChainedFuture;
import futures.CompletionCallback;

import info.CaptureInfo;

import j$.util.Objects;

import layout.ChildBoundsCallback;
import layout.ItemLayout;
import layout.ItemLayoutParams;

import listener.EventListener;

import logger.Logs;

import measure.AnalyticsLog;
import measure.EventRecorder;
import measure.FrameInfo;
import measure.MeasurementHub;
import measure.MeasurementService;
import measure.PersistedState;
import measure.SessionComponent;
import measure.StatusCodes;
import measure.StatusValue;

import media.ConfigDefaults;
import media.ImageFrame;
import media.Relay;
import media.TextInputHelper;
import media.WrappedImageFrame;

import profile.InstallResultListener;

import result.LaunchResult;
import result.ResultCallback;

import scan.BarcodeSource;

import shared.BarcodeData;
import shared.Checks;
import shared.EventLogTask;
import shared.FutureLists;
import shared.LoaderCallback;

import store.FragmentIndex;

import view.InsetsListener;
import view.InsetsSnapshot;
import view.ViewHelpers;

import tasks.TaskCompletionHolder;
import tasks.TaskResult;
import work.TaskStep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Multi-purpose adapter: {@link #kind} selects the role, {@link #target} holds the object it delegates to.
 */
public final class TaggedAdapter implements CompletionCallback, ImageSource, OptionSet, ConfigHolder, CompleterAttacher, BarcodeSource, InstallResultListener, TaskStep, ChildBoundsCallback, InsetsListener, i_2, ResultCallback {

    /**
     * Role selector fixed at construction. fail and complete treat 1 and 2 specially, logEvent
     * treats 17 specially, and the int constructor gives 12, 22 and 26 their own targets; no other
     * method reads it.
     */
    public final int kind;

    /**
     * Mutable and untyped; each method casts it to the type its role expects, so calling a method
     * meant for another role ends in a ClassCastException. Kind 12 leaves it null.
     */
    public Object target;

    public TaggedAdapter(int index, Object obj) {
        this.kind = index;
        this.target = obj;
    }

    /**
     * Each holder's delegate is stored under its own class. An empty set leaves the map empty.
     */
    public TaggedAdapter(Set<ResultHolder> set) {
        this.kind = 0;
        HashMap hashMap = new HashMap();
        this.target = hashMap;
        // Keys are runtime classes, so when two delegates share a class only the one iterated last
        // remains in the map.
        for (ResultHolder holderArg : set) {
            HashMap map = (HashMap) this.target;
            map.put(holderArg.delegate.getClass(), holderArg.delegate);
        }
    }

    public TaggedAdapter(int i) {
        this.kind = i;
        // Kind 12 keeps a null target, 22 gets a fresh TaskCompletionHolder, 26 an access-ordered
        // LinkedHashMap, and every other value a Guarded wrapping a new plain Object.
        switch (i) {
            case 12:
                return;
            case 22:
                this.target = new TaskCompletionHolder();
                return;
            case 26:
                // The final true makes iteration follow access order, least recently accessed
                // first, instead of insertion order.
                this.target = new LinkedHashMap(0, 0.75f, true);
                return;
            default:
                Object obj = new Object();
                this.target = new Guarded(obj);
                return;
        }
    }

    public TaggedAdapter(Context context) {
        this.kind = 27;
        // Keeps the application context rather than the given one, so a short-lived context such
        // as an Activity isn't retained by this adapter.
        this.target = context.getApplicationContext();
    }

    /**
     * The registry must be an adapter whose target is the k0_2 client that registerListener casts
     * to.
     */
    public TaggedAdapter(TaggedAdapter registry, EventSink sink) {
        this.kind = 9;
        // The sink is stored before this adapter is handed to the registry, so it is already in
        // place at registration.
        this.target = sink;
        registry.registerListener(new EventListener(1, this));
    }

    public TaggedAdapter(EditText editText) {
        this.kind = 6;
        this.target = new TextInputHelper(editText);
    }

    /**
     * Null in gives null out. Otherwise the frame is wrapped with its own width and height and
     * capture info holding empty tags and the frame's timestamp, which is what acquireLatestImage
     * and acquireNextImage return.
     */
    public static WrappedImageFrame ImageProxy(ImageFrame image) {
        if (image == null) {
            return null;
        }
        TagSet tags = TagSet.EMPTY;
        return new WrappedImageFrame(image, new Size(image.getWidth(), image.getHeight()), new CaptureInfo(new FrameInfo(null, tags, image.getFrameInfo().getTimestamp())));
    }

    /**
     * The image-source methods assume target is an A1_2 and each forwards to one of its calls.
     */
    @Override
    public int getWidth() {
        return ((A1_2) this.target).a();
    }

    @Override
    public int getHeight() {
        return ((A1_2) this.target).b();
    }

    @Override
    public void setOnImageAvailableListener(ImageAvailableListener listener, Executor executor) {
        // The target receives a Relay carrying both this adapter and the listener, not the raw
        // listener.
        Relay relay = new Relay(3, this, listener);
        ((A1_2) this.target).d0(relay, executor);
    }

    @Override
    public void close() {
        ((A1_2) this.target).close();
    }

    @Override
    public Rect getBoundingBox() {
        // The box spans the min and max corner coordinates: corners (10,20), (30,5), (25,40),
        // (8,18) give left 8, top 5, right 30, bottom 40.
        BarcodeData barcode = (BarcodeData) this.target;
        if (barcode.cornerPoints != null) {
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int minX = Integer.MAX_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (int i = 0; i < barcode.cornerPoints.length; i++) {
                Point[] points = barcode.cornerPoints;
                minX = Math.min(minX, points[i].x);
                maxX = Math.max(maxX, points[i].x);
                minY = Math.min(minY, points[i].y);
                maxY = Math.max(maxY, points[i].y);
            }
            return new Rect(minX, minY, maxX, maxY);
        }
        // Without corner points there is no box to report.
        return null;
    }

    @Override
    public Point[] getCornerPoints() {
        return ((BarcodeData) this.target).cornerPoints;
    }

    @Override
    public void clearOnImageAvailableListener() {
        ((A1_2) this.target).j0();
    }

    @Override
    public OptionBundle getConfig() {
        // Always the shared EMPTY store, whatever the kind.
        return StoredOptions.EMPTY;
    }

    @Override
    public Surface getSurface() {
        return ((A1_2) this.target).j();
    }

    @Override
    public void Q(LoaderCallback callback) {
        androidx.emoji2.text.a_2 threadFactory = new androidx.emoji2.text.a_2("EmojiCompatInitializer");
        // At most one worker thread, created on demand; the unbounded deque queues further tasks
        // instead of adding threads, and an idle thread ends after 15 seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        // The task receives the callback and the executor itself, along with the index 7.
        threadPoolExecutor.execute(new IndexedTask(this, callback, threadPoolExecutor, 7));
    }

    @Override
    public ImageFrame acquireLatestImage() {
        return ImageProxy(((A1_2) this.target).D());
    }

    @Override
    public ImageFrame acquireNextImage() {
        return ImageProxy(((A1_2) this.target).Y());
    }

    @Override
    public int getMaxImages() {
        return ((A1_2) this.target).R();
    }

    @Override
    public void onNext(Object obj) {
        // Each emitted value goes straight to the sink; errors go to onError, which only logs.
        ValueSink sink = (ValueSink) this.target;
        sink.accept(obj);
    }

    @Override
    public int getImageFormat() {
        return ((A1_2) this.target).J();
    }

    @Override
    public int getChildStart(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ItemLayoutParams) view.getLayoutParams();
        // Outer start edge: left minus the decoration inset and the left margin, e.g. left 100,
        // inset 4, margin 8 gives 88.
        return view.getLeft() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.left - marginLayoutParams.leftMargin;
    }

    @Override
    public int getChildEnd(View view) {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ItemLayoutParams) view.getLayoutParams();
        // Mirrors getChildStart: right 200 plus inset 4 plus margin 8 gives 212.
        return view.getRight() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.right + marginLayoutParams.rightMargin;
    }

    @Override
    public int getParentEnd() {
        ItemLayout layout = (ItemLayout) this.target;
        // Usable end of the parent: width 1080 less right padding 16 gives 1064.
        return layout.width - layout.getPaddingRight();
    }

    @Override
    public int getParentStart() {
        return ((ItemLayout) this.target).getPaddingLeft();
    }

    @Override
    public View getChildAt(int i) {
        return ((ItemLayout) this.target).getChildAt(i);
    }

    @Override
    public String getRawValue() {
        return ((BarcodeData) this.target).rawValue;
    }

    @Override
    public void setListener(Relay relay) {
        // Walks the options through ConfigDefaults with this adapter as the holder, passing the
        // relay along.
        ConfigDefaults.forEachOption(this, relay);
    }

    @Override
    public int getFormat() {
        return ((BarcodeData) this.target).format;
    }

    @Override
    public int getValueType() {
        return ((BarcodeData) this.target).valueType;
    }

    public static TaggedAdapter ofSingleChar(String charToAdapt) {
        // Only a string of exactly one character is looked up: "G" gives
        // StatusCodes.fromChar('G'), while null, "" or "GD" all give UNINITIALIZED.
        StatusValue status = !TextUtils.isEmpty(charToAdapt) && charToAdapt.length() <= 1 ? StatusCodes.fromChar(charToAdapt.charAt(0)) : StatusValue.UNINITIALIZED;
        return new TaggedAdapter(15, status);
    }

    /**
     * Runs on the worker thread. If the session has timed out at the current wall-clock time, a
     * start is marked pending and, only in the foreground, started at once; otherwise the flag
     * stays set for updateSessionTime.
     */
    public void checkSessionOnStart() {
        SessionComponent component = (SessionComponent) this.target;
        component.checkOnWorkerThread();
        MeasurementHub hub = (MeasurementHub) component.hub;
        PersistedState state = hub.state;
        MeasurementHub.ensureStateReady(state);
        if (state.hasSessionTimedOut(System.currentTimeMillis())) {
            PersistedState current = hub.state;
            // The state is re-read and checked again before the write, as every state access in
            // this class is.
            MeasurementHub.ensureStateReady(current);
            current.sessionStartPending.set(true);
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);
            // getMyMemoryState fills importance for this process; any level other than
            // IMPORTANCE_FOREGROUND skips the immediate start.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                AnalyticsLog log = hub.log;
                MeasurementHub.ensureLogReady(log);
                log.verbose.log("Detected application was in foreground");
                startSession(System.currentTimeMillis());
            }
        }
    }

    public void startSession(long j) {
        SessionComponent component = (SessionComponent) this.target;
        component.checkOnWorkerThread();
        MeasurementHub hub = (MeasurementHub) component.hub;
        // A disabled hub makes the call a no-op, leaving any pending flag set.
        if (hub.isEnabled()) {
            PersistedState state = hub.state;
            MeasurementHub.ensureStateReady(state);
            // The caller's time becomes the last activity time, while the logged value comes from
            // elapsedRealtime, a separate monotonic clock.
            state.lastActivityTime.set(j);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            AnalyticsLog log = hub.log;
            MeasurementHub.ensureLogReady(log);
            Long elapsed = elapsedRealtime;
            log.verbose.logWithValue(elapsed, "Session started, time");
            // Session id is the start time in whole seconds: j = 5250 ms gives 5.
            long sessionId = j / 1000L;
            Long sessionIdValue = sessionId;
            EventRecorder recorder = hub.recorder;
            MeasurementHub.ensureRecorderReady(recorder);
            // The id is stored both as the _sid user property and in persisted state; clearing the
            // pending flag is what keeps updateSessionTime from starting another session unless a
            // new timeout sets it again.
            recorder.setUserProperty(j, sessionIdValue, "auto", "_sid");
            MeasurementHub.ensureStateReady(state);
            state.sessionId.set(sessionId);
            state.sessionStartPending.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", sessionId);
            MeasurementHub.ensureRecorderReady(recorder);
            // The _s event carries the same id; an _ssr event follows only when a referrer is
            // pending, and that referrer is not cleared here.
            recorder.logInternal(j, bundle, "auto", "_s");
            String referrer = state.pendingReferrer.get();
            if (!TextUtils.isEmpty(referrer)) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("_ffr", referrer);
                MeasurementHub.ensureRecorderReady(recorder);
                recorder.logInternal(j, bundle2, "auto", "_ssr");
            }
        }
    }

    private void ignoreError(Throwable th) {
    }

    public void verifyEmpty() {
        // Throws ClassCastException when the configuration holds a non-null value for the reserved
        // option; otherwise returns normally.
        if (((StoredOptions) getConfig()).retrieveOption(OptionSet.RESERVED_OPTION, null) != null) {
            throw new ClassCastException();
        }
    }

    @Override
    public Priority getOptionPriority(Option option) {
        return ConfigDefaults.getOptionPriority(this, option);
    }

    @Override
    public void fail(Throwable th) {
        try {
            // Kind 1 closes the ImageFrame target, kind 2 ignores the failure, and any other kind
            // passes it to the ResultCompleter target.
            switch (this.kind) {
                case 1:
                    ((ImageFrame) this.target).close();
                    return;
                case 2:
                    break;
                default:
                    ((ResultCompleter) this.target).setException(th);
                    break;
            }
        } catch (Throwable thrown) {
            // Anything thrown while handling the failure is rethrown unchanged, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Set getAllOptions() {
        return ConfigDefaults.listOptions(this);
    }

    @Override
    public Object getOption(Option option) {
        return ConfigDefaults.retrieveOption(this, option);
    }

    @Override
    public Object resolve(Option option, Priority priority) {
        return ConfigDefaults.retrieveOptionWithPriority(this, option, priority);
    }

    @Override
    public Set getPriorities(Option option) {
        return ConfigDefaults.getPriorities(this, option);
    }

    @Override
    public boolean hasOption(Option option) {
        return ConfigDefaults.containsOption(this, option);
    }

    @Override
    public Object getOptionOrDefault(Option option, Object obj) {
        return ConfigDefaults.retrieveOptionOrDefault(this, option, obj);
    }

    @Override
    public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        WeakHashMap weakHashMap = ViewHelpers.registry;
        // When the bar doesn't fit system windows, null is what gets compared and stored.
        InsetsSnapshot applied = appBarLayout.getFitsSystemWindows() ? insets : null;
        // Work happens only on a change: f0 is replaced, drawing is turned off while t0 is null or
        // the top inset isn't positive, and a layout pass is requested.
        if (!Objects.equals(appBarLayout.f0, applied)) {
            appBarLayout.f0 = applied;
            appBarLayout.setWillNotDraw(appBarLayout.t0 == null || appBarLayout.getTopInset() <= 0);
            appBarLayout.requestLayout();
        }
        // The insets are returned as received, not consumed.
        return insets;
    }

    @Override
    public void onError(Throwable th) {
        Logs.error("ObserverToConsumerAdapter", "Unexpected error in Observable", th);
    }

    @Override
    public Object attachCompleter(ResultCompleter completer) {
        ChainedFuture future = (ChainedFuture) this.target;
        // A second call fails the check, so each ChainedFuture accepts only one completer.
        Checks.checkState("The result can only set once!", future.completer == null);
        future.completer = completer;
        // The returned label embeds the future's toString.
        return "FutureChain[" + future + "]";
    }

    @Override
    public Object toListResult(TaskResult task) {
        ArrayList arrayList = new ArrayList();
        // Copying first means later changes to the target list don't reach the list given to
        // FutureLists.
        arrayList.addAll((List) this.target);
        return FutureLists.forList(arrayList);
    }

    /**
     * A timeout at j sets the pending flag and resets the activity tracker; j is then always
     * recorded, and a pending flag, whether just set or left by checkSessionOnStart, starts a
     * session at j.
     */
    public void updateSessionTime(long j) {
        SessionComponent component = (SessionComponent) this.target;
        component.checkOnWorkerThread();
        component.checkInitialized();
        MeasurementHub hub = (MeasurementHub) component.hub;
        PersistedState state = hub.state;
        MeasurementHub.ensureStateReady(state);
        boolean timedOut = state.hasSessionTimedOut(j);
        PersistedState current = hub.state;
        if (timedOut) {
            MeasurementHub.ensureStateReady(current);
            current.sessionStartPending.set(true);
            hub.getActivityTracker().reset();
        }
        MeasurementHub.ensureStateReady(current);
        current.lastActivityTime.set(j);
        if (current.sessionStartPending.get()) {
            startSession(j);
        }
    }

    public void logEvent(String appId, String name, Bundle bundle) {
        // Kind 17 treats target as an EventRecorder and accepts only an empty appId, logging the
        // bundle as an _err event; every other kind treats target as a MeasurementService.
        switch (this.kind) {
            case 17: {
                boolean empty = TextUtils.isEmpty(appId);
                EventRecorder recorder = (EventRecorder) this.target;
                if (!empty) {
                    throw new IllegalStateException("Unexpected call on client side");
                }
                recorder.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
                return;
            }
            default: {
                boolean empty = TextUtils.isEmpty(appId);
                MeasurementService service = (MeasurementService) this.target;
                // Without an appId the event is dropped, and an error is logged only if the
                // service already has a hub.
                if (empty) {
                    MeasurementHub hub = service.hub;
                    if (hub != null) {
                        AnalyticsLog log = hub.log;
                        MeasurementHub.ensureLogReady(log);
                        log.error.logWithValue(name, "AppId not known when logging event");
                    }
                } else {
                    // With an appId, the logging itself runs later on the service's worker through
                    // EventLogTask.
                    service.getWorker().post(new EventLogTask(this, appId, name, bundle));
                }
                return;
            }
        }
    }

    public void refresh() {
        ((x_2) this.target).Z.Q();
    }

    public void registerListener(EventListener listener) {
        h0 wrapper;
        k0_2 client = (k0_2) this.target;
        ArrayList listeners = client.e;
        // The duplicate check and insertion share the list's lock, so two threads can't both add
        // one listener; equality is tested against the stored listener, not its wrapper.
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                if (listener.equals(((Pair) listeners.get(i)).first)) {
                    Log.w(client.a, "OnEventListener already registered.");
                    return;
                }
            }
            wrapper = new h0(listener);
            listeners.add(new Pair(listener, wrapper));
        }
        // Direct registration on client.h is tried outside the lock; success returns so the queued
        // fallback isn't added too.
        if (client.h != null) {
            try {
                client.h.registerOnMeasurementEventListener(wrapper);
                return;
            } catch (RemoteException | BadParcelableException | IllegalArgumentException | IllegalStateException | NetworkOnMainThreadException | NullPointerException | SecurityException | UnsupportedOperationException e) {
                // Any listed exception is only logged, and control falls through to the queued
                // retry.
                Log.w(client.a, "Failed to register event listener on calling thread. Trying again on the dynamite thread.");
            }
        }
        // Reached when client.h is null or direct registration threw; the same wrapper goes to
        // client.b inside a W_2.
        client.b(new W_2(client, wrapper, 3));
    }

    @Override
    public void complete(Object obj) {
        // Mirrors fail: kind 1 ignores the value, kind 2 runs the Runnable target and drops the
        // value, others set it on the completer.
        switch (this.kind) {
            case 1:
                return;
            case 2:
                ((Runnable) this.target).run();
                return;
            default:
                ResultCompleter completer = (ResultCompleter) this.target;
                try {
                    completer.set(obj);
                } catch (Throwable th) {
                    completer.setException(th);
                }
                return;
        }
    }

    @Override
    public void onResultReceived(int code, Serializable data) {
        String message;
        // Codes map to their names; 9 and any unknown code log an empty message.
        switch (code) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Codes 6, 7 and 8 are errors, and their data must then be a Throwable or the cast fails;
        // every code still reaches the receiver.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) data);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public void onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResult(Object obj) {
        LaunchResult result = (LaunchResult) obj;
        Q_2 manager = (Q_2) this.target;
        // pollLast removes the most recent launch entry whether or not a fragment is later found
        // for it.
        L_2 launched = (L_2) manager.G.pollLast();
        if (launched == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        FragmentIndex fragments = manager.c;
        String who = launched.W;
        // The fragment is found by the W value saved at launch; that entry's X value and the
        // result go to its s method.
        v_2 fragment = fragments.findByWho(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        int resultCode = result.resultCode;
        fragment.s(launched.X, resultCode, result.data);
    }

    /**
     * T is inferred as an unchecked type at the call site, so any Throwable is rethrown without a
     * throws clause; the RuntimeException return type only lets callers write throw
     * sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
