/*
 * Bundles several unrelated helpers behind one object. Each constructor stores a different kind of
 * value in target, and each method casts target back to the type it expects, so a method only
 * works on an instance built by the matching constructor. The camera-characteristics constructor
 * keeps the zoom ratio range and whether zoom settings override is available; the zoom getters and
 * addRequestOption then read these. The synchronized-list constructor backs request monitoring:
 * wrapAfterCapture adds each request future to the list, and awaitAll and cancel work on copies of
 * it. Other constructors serve menu-panel callbacks, text-direction detection and flag creation,
 * and isEnabled means something different for each.
 */
package app.camera;

import tasks.MonitorCallback;

import futures.Futures;
import futures.ImmediateFuture;
import futures.FutureCombiner;

import threads.MainExecutors;

import device.QuirkRegistry;

import executor.TaskExecutor;
import serial.SerialExecutor;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.Range;

import androidx.appcompat.widget.ActionMenuView;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk;
import androidx.lifecycle.J_2;

import com.google.android.gms.internal.measurement.G1_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import panel.PanelHolder;

import j$.util.DesugarCollections;
import j$.util.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

import menu.MenuBuilder;
import menu.MenuPopupHelper;
import menu.PanelCallback;

import app.compat.MenuPresenter;

import util.SizeLimiter;

import capture.CaptureCallbackGroup;
import capture.ConfigHolder;
import capture.RequestListener;
import capture.ZoomStateSource;

import compat.CharacteristicsWrapper;

import app.concurrent.ListenableTask;

import quirk.QuirkSettings;

import text.TextDirectionDefaults;
import text.TextDirectionEngine;

import request.CaptureOptionsBuilder;

public final class ZoomStateImpl implements PanelCallback, ZoomStateSource {
    /**
     * Its runtime type depends on the constructor used (Range, List, PanelHolder,
     * TextDirectionEngine, J_2, QuirkSettings, BottomSheetBehavior or Uri). A method called on an
     * instance holding another type fails with ClassCastException.
     */
    public final Object target;
    public boolean isEnabled;

    public ZoomStateImpl(Uri uri, boolean isEnabled, boolean isSwitching) {
        target = uri;
        this.isEnabled = isEnabled;
    }

    @Override
    public float getMaxZoomRatio() {
        // Needs the Range stored by the CharacteristicsWrapper constructor; the boxed upper bound
        // is unboxed to float.
        return (Float) ((Range) target).getUpper();
    }

    @Override
    public void resetZoom() {}

    /**
     * When monitoring is off, the caller's callback is returned unchanged. When it is on, the new
     * listener's future goes into the shared list so that awaitAll and cancel can reach it.
     */
    public CameraCaptureSession.CaptureCallback wrapAfterCapture(CameraCaptureSession.CaptureCallback callback) {
        if (isEnabled) {
            RequestListener requestListener = new RequestListener(3);
            List list = (List) target;
            ListenableTask future = (ListenableTask) requestListener.future;
            list.add(future);
            Log.d("RequestMonitor", "RequestListener " + requestListener + " monitoring " + this);
            future.addListener(new MonitorCallback(this, requestListener, future, 17), MainExecutors.directExecutor());
            // The group is built with requestListener first and the caller's callback second.
            List callbacks = Arrays.asList(new CameraCaptureSession.CaptureCallback[]{requestListener, callback});
            return new CaptureCallbackGroup(callbacks);
        }
        return callback;
    }

    @Override
    public void onCaptureResult(TotalCaptureResult result) {}

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        // Acts as a re-entrancy guard: a nested onCloseMenu call made while this one is closing
        // returns at once, and the flag is cleared again at the end.
        if (isEnabled) {
            return;
        }
        isEnabled = true;
        PanelHolder holder = (PanelHolder) target;
        // Each link in the chain may be null. The overflow menu is hidden first, and the
        // action-button popup is dismissed only if it is currently showing.
        ActionMenuView view = holder.decor.toolbar.menuView;
        if (view != null) {
            MenuPresenter presenter = view.mPresenter;
            if (presenter != null) {
                presenter.hideOverflowMenu();
                MenuPopupHelper popupHelper = presenter.actionButtonPopup;
                if (popupHelper != null && popupHelper.isShowing()) {
                    popupHelper.popup.dismiss();
                }
            }
        }
        // 108 is the support action bar panel feature id
        holder.callback.onPanelClosed(108, menu);
        isEnabled = false;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Reports the submenu as opened under the same feature id that onCloseMenu uses, and returns
     * true.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        ((PanelHolder) target).callback.onMenuOpened(108, menu);
        return true;
    }

    public ListenableTask awaitAll() {
        List list = (List) target;
        // With nothing pending, an already-completed null-result future is returned and no
        // combiner is built.
        if (list.isEmpty()) {
            return ImmediateFuture.NULL_RESULT;
        }
        // The combiner works on a snapshot, so futures added after this call are not awaited by
        // the returned future.
        ArrayList copy = new ArrayList<>(list);
        FutureCombiner combined = new FutureCombiner(new ArrayList<>(copy), false, MainExecutors.directExecutor());
        SizeLimiter limiter = new SizeLimiter(10);
        TaskExecutor executor = MainExecutors.directExecutor();
        return Futures.nonCancellationPropagating(Futures.transform(combined, new QuirkSettings(7, limiter), executor));
    }

    /**
     * Throws IllegalArgumentException if sequence is null, count is negative, or count exceeds the
     * length. It scans only the first count characters and stops at the first one with a strong
     * direction.
     */
    public boolean isTextReversed(CharSequence sequence, int count) {
        if (sequence == null || count < 0 || sequence.length() - count < 0) {
            throw new IllegalArgumentException();
        }
        // With no engine, or when the scan finds no strong character (for example count 0, or
        // "123" whose digits fall into the default case), the result is the isEnabled fallback.
        if ((TextDirectionEngine) target == null) {
            return isEnabled();
        }
        // 0 = right-to-left, 1 = left-to-right, 2 = not yet known
        int direction = 2;
        for (int index = 0; index < count && direction == 2; index++) {
            byte directionality = Character.getDirectionality(sequence.charAt(index));
            ZoomStateImpl defaults = TextDirectionDefaults.DEFAULT;
            // Trace: "abc" gives LEFT_TO_RIGHT on 'a', so direction becomes 1 and the result is
            // false. A Hebrew letter gives RIGHT_TO_LEFT, so direction becomes 0 and the result is
            // true. LRE and LRO break out of the switch and count as left-to-right.
            if (directionality != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC) {
                    direction = 0;
                    continue;
                }
                switch (directionality) {
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                    case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                        break;
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                    case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                        direction = 0;
                        continue;
                    default:
                        direction = 2;
                        continue;
                }
            }
            direction = 1;
        }
        if (direction != 0) {
            if (direction != 1) {
                return isEnabled();
            }
            return false;
        }
        return true;
    }

    /**
     * Only a change of value has any effect.
     */
    public void setEnabled(boolean z) {
        if (z != isEnabled) {
            isEnabled = z;
            if (!z) {
                synchronized (((J_2) target).X) {
                    return;
                }
            }
        }
    }

    public void cancel() {
        // Cancels from a LinkedList copy, so the shared list itself is not changed here. A null
        // entry makes requireNonNull throw NullPointerException before that entry is cancelled.
        LinkedList list = new LinkedList<>((List) target);
        while (!list.isEmpty()) {
            ListenableTask task = (ListenableTask) list.poll();
            Objects.requireNonNull(task);
            ((ListenableTask) task).cancel(true);
        }
    }

    /**
     * The three flag factories differ only in the trailing type tag: 0 for long, 3 for string, 1
     * for boolean. This one takes value before name, unlike the other two.
     */
    public G1_2 createLongFlag(long value, String name) {
        return new G1_2(this, name, value, 0);
    }

    public G1_2 createStringFlag(String name, String value) {
        return new G1_2(this, name, value, 3);
    }

    public G1_2 createBooleanFlag(String name, boolean value) {
        return new G1_2(this, name, value, 1);
    }

    @Override
    public void addRequestOption(CaptureOptionsBuilder builder) {
        builder.setCaptureRequestOption(CaptureRequest.CONTROL_ZOOM_RATIO, 1.0F);
        if (isEnabled && Build.VERSION.SDK_INT >= 34) {
            builder.setCaptureRequestOption(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, 1);
        }
    }

    @Override
    public float getMinZoomRatio() {
        // Like getMaxZoomRatio, this needs the Range stored by the CharacteristicsWrapper
        // constructor.
        return (Float) ((Range) target).getLower();
    }

    public ZoomStateImpl(Object target) {
        this.target = target;
    }

    /**
     * isEnabled ends up true only on API 34 and above, and only if the advertised overrides
     * contain 1. For example, {0, 1} gives true, while a null array or an older API gives false.
     */
    public ZoomStateImpl(CharacteristicsWrapper characteristics) {
        boolean overrideSupported = false;
        isEnabled = false;
        target = (Range) characteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
        if (Build.VERSION.SDK_INT >= 34) {
            J_2 impl = characteristics.impl;
            CameraCharacteristics.Key key = CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES;
            // Reads the override list straight from the wrapped CameraCharacteristics held in
            // impl.X.
            int[] overrides = (int[]) ((CameraCharacteristics) impl.X).get(key);
            if (overrides != null) {
                for (int mode : overrides) {
                    if (mode == 1) {
                        overrideSupported = true;
                        break;
                    }
                }
            }
        }
        isEnabled = overrideSupported;
    }

    /**
     * Stores the global QuirkRegistry.QUIRKS. isEnabled is true exactly when
     * IncorrectJpegMetadataQuirk is present.
     */
    public ZoomStateImpl(Executor executor) {
        QuirkSettings quirks = QuirkRegistry.QUIRKS;
        if (QuirkRegistry.QUIRKS.get(LowMemoryQuirk.class) != null) {
            new SerialExecutor(executor);
        }
        target = quirks;
        isEnabled = ((QuirkSettings) target).contains(IncorrectJpegMetadataQuirk.class);
    }

    /**
     * The list is synchronized because wrapAfterCapture adds to it while awaitAll and cancel copy
     * it, and these can be called from different threads.
     */
    public ZoomStateImpl(boolean isEnabled) {
        target = DesugarCollections.synchronizedList(new ArrayList<>());
        this.isEnabled = isEnabled;
    }

    /**
     * The config argument is not read. target becomes a fresh J_2(21), whose X field setEnabled
     * locks on.
     */
    public ZoomStateImpl(ConfigHolder config) {
        isEnabled = false;
        target = new J_2(21);
    }

    /**
     * The flag set here is what isTextReversed returns when there is no engine or no strong
     * character.
     */
    public ZoomStateImpl(TextDirectionEngine engine, boolean isEnabled) {
        this(engine);
        this.isEnabled = isEnabled;
    }

    public ZoomStateImpl(BottomSheetBehavior behavior, boolean isEnabled) {
        target = behavior;
        this.isEnabled = isEnabled;
    }
}
