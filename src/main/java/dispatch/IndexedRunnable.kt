/*
 * Dispatches a single Runnable to one of many small jobs chosen by kind. Kinds 0 through 28 have
 * explicit branches, and any other value refreshes a RefreshableView. Each branch casts target to
 * the type it needs, so a kind and target that do not match fail with ClassCastException only when
 * run() executes. Most branches release, close, cancel or complete the target. A few branches
 * re-check shared state under a lock, or re-check a camera state, so that a task queued earlier
 * acts only if its condition still holds when it runs.
 */
package dispatch

import android.app.Activity
import android.app.Application
import android.graphics.Typeface
import android.os.Build
import android.os.Trace
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.emoji2.text.p_2

import app.concurrent.ListenableTask
import completion.ResultCompleter

import camera.ManagedSurface
import camera.SurfaceOwner
import camera.SurfaceReleaseHandle

import camera2.Camera2Impl
import camera2.CameraStateCallback

import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior

import connection.ClientSession

import dual.DualSurfaceProcessor

import emoji.EmojiMetadata
import emoji.PendingAction

import futures.PairedRunnable

import java.util.concurrent.ScheduledFuture

import processing.OutputSurface
import processing.SurfaceEntry
import processing.SurfaceEntryMap
import processing.SurfaceProcessor

import recreate.ActivityRestarter
import recreate.RecreationCallbacks

import runnables.PairedTask

import sheet.StateSettler


import typeface.TypefaceCompatHolder

import util.MappedFiles
import util.MetadataReader
import util.TraceTags

import widget.RefreshableView

/**
 * Runs one of several small tasks on [target]; [kind] selects which one.
 */
class IndexedRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // The scheduled-task reference and the pending request are both read and cleared
                // under runner.lock, so other code holding the same lock sees a consistent pair.
                // submit(msg) is called with the lock still held.
                val runner = target as QueuedRequestRunner
                synchronized(runner.lock) {
                    runner.scheduledTask = null
                    val msg = runner.pendingRequest
                    if (msg != null) {
                        // The pending slot is cleared before submitting, so a second run of this
                        // task finds null and does not submit the same request again.
                        runner.pendingRequest = null
                        runner.submit(msg)
                    }
                }
            }
            1 -> {
                (target as PreviewUseCase).refresh()
            }
            2 -> {
                (target as StateSource).observable as LiveDataObservable
            }
            3 -> {
                (target as PendingAction).execute()
            }
            4 -> {
                val callback = target as CameraStateCallback
                // Closes only if the camera is still OPENED when this runs; any later state
                // change leaves it open.
                if (callback.camera.state == Camera2Impl.OPENED) {
                    callback.camera.closeInternal(false)
                }
            }
            5 -> {
                val camera = (target as androidx.lifecycle.J_2).X as Camera2Impl
                // Reopens only if the state is still REOPENING at run time.
                if (camera.state == Camera2Impl.REOPENING) {
                    camera.reopen()
                }
            }
            6 -> {
                (target as ListenableTask).cancel(true)
            }
            7 -> {
                (target as ScheduledFuture<*>).cancel(true)
            }
            8 -> {
                (target as ResultCompleter).set(null)
            }
            9 -> {
                (target as OutputSurface).close()
            }
            10 -> {
                val processor = target as SurfaceProcessor
                // The released flag is set before releaseIfReady() is called, so that call already
                // sees the processor as released. Kind 14 follows the same order for
                // DualSurfaceProcessor.
                processor.released = true
                processor.releaseIfReady()
            }
            11 -> {
                (target as ReleasableResource).release()
            }
            12 -> {
                (target as ManagedSurface).release()
            }
            13 -> {
                // A null entries map is skipped. Otherwise every SurfaceEntry in the map is
                // closed, and the map itself is left in place. Kind 15 does the same for a
                // SurfaceOwner.
                val map = (target as SurfaceRegistry).entries as SurfaceEntryMap?
                if (map != null) {
                    for (entry in map.values) {
                        (entry as SurfaceEntry).close()
                    }
                }
            }
            14 -> {
                val processor = target as DualSurfaceProcessor
                processor.released = true
                processor.releaseIfReady()
            }
            15 -> {
                val map = (target as SurfaceOwner).entries as SurfaceEntryMap?
                if (map != null) {
                    for (entry in map.values) {
                        (entry as SurfaceEntry).close()
                    }
                }
            }
            16 -> {
                (target as SurfaceReleaseHandle).release()
            }
            17 -> {
                (target as CarouselLayoutManager).l0()
            }
            18 -> {
                // The value in holder.X is run and then set to null, so a later run finds null and
                // does nothing. If run() throws, X keeps its value.
                val holder = target as androidx.activity.j_2
                val stored = holder.X
                if (stored != null) {
                    stored.run()
                    holder.X = null
                }
            }
            19 -> {
                androidx.activity.o_2.a(target as androidx.activity.o_2)
            }
            20 -> {
                // Returns early when loader.d0 is null, checked under loader.Z. Otherwise the
                // result of loader.c() must carry resultCode 0. Any other code throws, and that
                // exception takes the same catch path as a failure while building the typeface or
                // reading metadata.
                val loader = target as p_2
                synchronized(loader.Z) {
                    if (loader.d0 == null) return
                }
                try {
                    val loaderResult = loader.c()
                    val resultCode = loaderResult.resultCode

                    if (resultCode == 2) {
                        synchronized(loader.Z) {}
                    }

                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }

                    // Each nested Trace section is closed in its own finally block. This keeps
                    // begin and end paired even when typeface creation, file mapping or metadata
                    // reading throws.
                    val metadataRepo = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")

                        val context = loader.W
                        val entries = arrayOf(loaderResult)

                        Trace.beginSection(TraceTags.truncate("TypefaceCompat.createFromFontInfo"))
                        val typeface: Typeface? = try {
                            TypefaceCompatHolder.impl.createFromFontInfo(context, entries, Typeface.NORMAL)
                        } finally {
                            Trace.endSection()
                        }

                        val buffer = MappedFiles.map(loader.W, loaderResult.uri)
                        // Both the mapped buffer and the typeface are required. If either is null,
                        // the failure is reported through onFailed in the catch branch.
                        if (buffer == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // d0 is read again under loader.Z. If it became null after the first check,
                    // the result is dropped instead of delivered.
                    synchronized(loader.Z) {
                        val callback = loader.d0
                        if (callback != null) {
                            callback.onLoaded(metadataRepo)
                        }
                    }
                    // loader.a() runs after either outcome is delivered. An exception thrown by
                    // onLoaded itself is also caught below and reported through onFailed.
                    loader.a()
                } catch (throwable: Throwable) {
                    synchronized(loader.Z) {
                        val callback = loader.d0
                        if (callback != null) {
                            callback.onFailed(throwable)
                        }
                    }
                    loader.a()
                }
            }
            21 -> {
                val fragment = target as androidx.fragment.app.v_2
                // fragment.Z is passed on and then set to null, so a later run passes null instead
                // of the same value twice.
                fragment.M0.a0.h(fragment.Z)
                fragment.Z = null
            }
            22 -> {
                val iterator = (target as androidx.fragment.app.Q_2).o.iterator()
                if (iterator.hasNext()) {
                    iterator.next()
                    throw ClassCastException()
                }
            }
            23 -> {
                // ON_PAUSE is dispatched only when owner.X is 0, and owner.Y records that it
                // happened. ON_STOP follows only when owner.W is 0 and Y is true, and then owner.Z
                // is set. For example, with X = 0 and W = 0, both events are dispatched in order.
                // With X = 1, neither is dispatched unless Y was already true from an earlier run.
                val owner = target as androidx.lifecycle.K_2
                val registry = owner.b0
                if (owner.X == 0) {
                    owner.Y = true
                    registry.d(androidx.lifecycle.p_2.ON_PAUSE)
                }
                if (owner.W == 0 && owner.Y) {
                    registry.d(androidx.lifecycle.p_2.ON_STOP)
                    owner.Z = true
                }
            }
            24 -> {
                (target as com.google.android.material.timepicker.e_2).m()
            }
            25 -> {
                val view = target as View
                // getSystemService can return null. The !! turns that case into a
                // NullPointerException here rather than a silent no-op.
                val imm = view.context.getSystemService(InputMethodManager::class.java)
                imm!!.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
            26 -> {
                val activity = target as Activity
                // A finishing activity is left alone. On API 28 and above, the platform recreate()
                // is used directly.
                if (!activity.isFinishing) {
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= Build.VERSION_CODES.P) {
                        activity.recreate()
                    } else {
                        // Below API 28, the reflective path is taken only if at least one
                        // perform-stop method was found. On API 26 and 27, requestRelaunchMethod
                        // must also be present. If these conditions are not met, the activity
                        // falls through to a plain recreate().
                        val hasAutofillApi = sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1
                        val requestRelaunch = ActivityRestarter.requestRelaunchMethod
                        var recreatedAlready = false
                        if ((!hasAutofillApi || requestRelaunch != null)
                            && (ActivityRestarter.performStopMethod != null || ActivityRestarter.performStopLegacyMethod != null)
                        ) {
                            try {
                                // A missing token or thread falls back to a plain recreate()
                                val token = ActivityRestarter.tokenField[activity]
                                        ?: throw IllegalStateException()
                                val activityThread = ActivityRestarter.mainThreadField[activity]
                                        ?: throw IllegalStateException()
                                val application: Application = activity.application
                                // The callbacks are registered before recreation, and a task
                                // carrying them and the token is posted to the main handler. The
                                // finally block always posts a second task with the application
                                // and the callbacks, whether recreation succeeded or threw.
                                val activityLifecycleCallbacks = RecreationCallbacks(activity)
                                application.registerActivityLifecycleCallbacks(
                                    activityLifecycleCallbacks
                                )
                                ActivityRestarter.mainHandler
                                    .post(PairedTask(17, activityLifecycleCallbacks, token))
                                val shouldOverrideAppInfo =
                                    sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1
                                try {
                                    if (shouldOverrideAppInfo) {
                                        // Reached only on API 26 and 27. There, the entry
                                        // condition already guarantees that requestRelaunch is
                                        // non-null.
                                        requestRelaunch.invoke(
                                            activityThread, token, null, null, 0, false, null, null, false, false
                                        )
                                    } else {
                                        activity.recreate()
                                    }
                                    // Set only after the relaunch or recreate call returns. Any
                                    // Throwable in this block is swallowed and leaves the flag
                                    // false.
                                    recreatedAlready = true
                                } finally {
                                    ActivityRestarter.mainHandler
                                        .post(PairedRunnable(19, application, activityLifecycleCallbacks))
                                }
                            } catch (ignored: Throwable) {
                            }
                        }
                        // If the reflective path was skipped or threw, the activity is recreated
                        // normally.
                        if (!recreatedAlready) {
                            activity.recreate()
                        }
                    }
                }
            }
            27 -> {
                val session = target as ClientSession
                // The work is handed to session.loop as a new callback rather than being done on
                // the current thread.
                session.loop.post(IndexedCallback(21, session))
            }
            28 -> {
                val settler = target as StateSettler
                // The posted flag is cleared first, so it is already false when schedule() is
                // called below.
                settler.isPosted = false
                val behavior = settler.behavior as SideSheetBehavior<*>
                val dragHelper = behavior.i
                // While the drag helper still reports that it is settling, another step toward the
                // same target state is scheduled. Once settling stops, the target state is applied
                // only if behavior.h equals 2.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settler.schedule(settler.targetState)
                } else if (behavior.h == 2) {
                    behavior.s(settler.targetState)
                }
            }
            else -> {
                (target as RefreshableView).refresh(true)
            }
        }
    }
}
