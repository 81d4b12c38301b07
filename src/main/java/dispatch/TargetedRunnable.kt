/*
 * Dispatches a Runnable that carries both a target and an argument to one of many jobs chosen by
 * kind. Kinds 0 through 28 have explicit branches, and any other value matches a capture result
 * against pending checks. Three longer jobs live in private helpers: a one-time provider hand-off,
 * adding a provider to a lazy set, and binding preview and analysis use cases to the back camera.
 * Several branches set up GL surfaces for the single- and dual-input processors, wiring a
 * SurfaceTexture or output Surface to the processor's renderer and GL executor. Every branch casts
 * its own target and argument, so a mismatched pair fails with ClassCastException only when run()
 * executes.
 */
package dispatch

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.hardware.camera2.TotalCaptureResult
import android.os.StrictMode
import android.os.Trace
import android.util.ArrayMap
import android.view.Surface

import androidx.camera.view.PreviewView

import completion.ResultCompleter

import callbacks.IndexedListener

import camera.AnalysisSettings
import camera.CameraCallback
import camera.ConfigValidator
import camera.ImageOutputOptions
import camera.ManagedSurface
import camera.ObserverWrapper
import capture.StoredOptions
import camera.PreviewSettings
import camera.StateResult
import consumer.ValueSink

import camera2.Camera2Control
import camera2.CaptureResultListener
import camera2.ResultCheck

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.measurement.A1_2
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.perf.metrics.AppStartTrace

import concurrent.SettableTaskFuture
import concurrent.ThreadSettings

import dual.DualInputSurfaceCleanup
import dual.DualSurfaceProcessor

import events.EventDispatcher
import events.PendingEvent

import fonts.FontCallback

import futures.Futures
import app.concurrent.ListenableTask

import gl.GlUtils

import helpers.Helper

import holders.ValueHolder

import host.LifecycleHost

import inject.DeferredProvider
import inject.LazyProviderSet

import java.util.HashSet
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference

import logger.Logs

import metrics.AppStateKind
import metrics.TraceRecord
import metrics.TraceRecordBuilder

import net.mm2d.codereader.MainActivity

import observe.ObserverAdapter

import observers.IndexedObserver

import perfconfig.PrefsCache

import processing.InputSurfaceCleanup
import processing.OutputSurface
import processing.SurfaceProcessor

import provider.ValueProvider

import resolution.AspectRatioChoice
import resolution.ResolutionChoice

import app.compat.ScannerHolder

import serial.SerialExecutor

import tasks.SessionWaitTask

import util.FutureFactory
import util.Threads
import util.TraceTags

import threads.MainExecutors

import view.SurfaceViewController

/**
 * Runs one of several small tasks on [target] with [argument]; [kind] selects which one.
 */
class TargetedRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    /**
     * Replaces the EMPTY_PROVIDER delegate with the real provider once; a second call finds a
     * non-empty delegate and throws. The handler is taken and cleared under the deferred object's
     * lock, together with setting the delegate. It is then invoked outside the lock with the new
     * provider.
     */
    private fun provideOnce() {
        val deferred = target as DeferredProvider
        val provider = argument as ValueProvider
        if (deferred.delegate !== DeferredProvider.EMPTY_PROVIDER) {
            throw IllegalStateException("provide() can be called only once.")
        }
        val handler = synchronized(deferred) {
            val current = deferred.handler
            deferred.handler = null
            deferred.delegate = provider
            current
        }
        handler.handle(provider)
    }

    /**
     * Under the set's lock, the provider is queued while values is still null. Once values exists,
     * the provider is resolved immediately with get() and its value is added. For example, three
     * calls made before values exists leave three providers queued and call get() on none of them.
     */
    private fun addToSet() {
        val lazySet = target as LazyProviderSet
        val provider = argument as ValueProvider
        synchronized(lazySet) {
            if (lazySet.values == null) {
                lazySet.providers.add(provider)
            } else {
                lazySet.values.add(provider.get())
            }
        }
    }

    /**
     * Builds a preview and an analysis use case that share one resolution choice. It then unbinds
     * everything from the camera provider and binds both use cases to the default back camera for
     * the activity.
     */
    private fun bindCamera() {
        val holder = target as ScannerHolder
        val cameraProvider = (argument as ListenableTask).get() as androidx.camera.lifecycle.c_2
        val resolutionChoice = ResolutionChoice(AspectRatioChoice.PREFERRED, null, null)
        val previewBuilder = UseCaseConfigBuilder(1)
        val resolutionOption = ImageOutputOptions.RESOLUTION_OPTION
        previewBuilder.options.insertOption(resolutionOption, resolutionChoice)
        val previewSettings = PreviewSettings(StoredOptions.from(previewBuilder.options))
        // validate runs on each settings object before its use case is constructed, so invalid
        // options fail before any use case exists.
        ConfigValidator.validate(previewSettings)
        val preview = PreviewUseCase(previewSettings)
        preview.providerExecutor = PreviewUseCase.DEFAULT_PROVIDER_EXECUTOR
        preview.setSurfaceProvider((holder.secondary as PreviewView).surfaceProvider)
        val analysisBuilder = UseCaseConfigBuilder(0)
        analysisBuilder.options.insertOption(resolutionOption, resolutionChoice)
        // The analysis builder repeats the resolution choice and also sets the backpressure option
        // to 0.
        analysisBuilder.options.insertOption(AnalysisSettings.BACKPRESSURE_OPTION, 0)
        val analysisSettings = AnalysisSettings(StoredOptions.from(analysisBuilder.options))
        ConfigValidator.validate(analysisSettings)
        val analysis = AnalysisUseCase(analysisSettings)
        val executor = holder.tertiary as ExecutorService
        val analyzer = holder.quinary as A1_2
        // The analyzer is installed under analyzerLock. notifyActive() runs only when no analyzer
        // was set before, so only the first assignment triggers it.
        synchronized(analysis.analyzerLock) {
            analysis.analyzerHolder.setAnalyzer(executor, IndexedCallback(0, analyzer))
            if (analysis.analyzer == null) {
                analysis.notifyActive()
            }
            analysis.analyzer = analyzer
        }
        try {
            Trace.beginSection(TraceTags.truncate("CX:unbindAll"))
            try {
                // A main-thread check runs before unbinding. The Trace section is closed in
                // finally, even if the check or the unbinding throws.
                Threads.checkMainThread()
                androidx.camera.lifecycle.c_2.b(cameraProvider, 0)
                cameraProvider.c.j()
            } finally {
                Trace.endSection()
            }
            val activity = holder.primary as MainActivity
            // After binding, an observer built from the holder is attached to the camera's state
            // data, with the activity as lifecycle owner. The camera is then stored in
            // holder.senary. Any Exception during unbinding or binding is only logged, and senary
            // is left unchanged.
            val camera = cameraProvider.c(activity, CameraChoice.DEFAULT_BACK_CAMERA, preview, analysis)
            val stateData = camera.Y.m0.b.h()
            stateData.e(holder.primary as MainActivity, ObserverAdapter(IndexedObserver(2, holder)))
            holder.senary = camera
        } catch (e: Exception) {
            Helper.logFailure()
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                (argument as ValueSink).accept(target as A1_2)
            }
            // The second lease is optional. A null argument releases only the target.
            1 -> {
                (target as ResourceLease).release()
                (argument as ResourceLease?)?.release()
            }
            2 -> {
                (argument as ValueSink).accept(target as StateListener)
            }
            3 -> {
                (target as SurfaceRequestHandler).onSurfaceRequested(argument as OutputRequest)
            }
            4 -> {
                val surface1 = target as ManagedSurface
                val stackTrace = argument as String
                try {
                    // Waits on the termination future. On success, it logs the use count after
                    // decrementing it, alongside the total. On any exception, it logs the
                    // stack-trace string passed as argument and rethrows as
                    // IllegalArgumentException, with the surface's closed flag and use count read
                    // under its lock. The count is decremented only on success.
                    surface1.terminationFuture.get()
                    surface1.logCounts(
                        "Surface terminated", ManagedSurface.USED_COUNT.decrementAndGet(), ManagedSurface.TOTAL_COUNT.get()
                    )
                } catch (e: Exception) {
                    Logs.error(
                        "DeferrableSurface",
                        "Unexpected surface termination for $surface1\nStack Trace:\n$stackTrace"
                    )
                    synchronized(surface1.lock) {
                        val message = String.format(
                            "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                            surface1, surface1.closed, surface1.useCount
                        )
                        throw IllegalArgumentException(message, e)
                    }
                }
            }
            5 -> {
                ((target as LiveDataObservable).liveData as androidx.lifecycle.E_2).i(argument as ObserverWrapper)
            }
            6 -> {
                val wrapper = target as ObserverWrapper
                // The update is forwarded only while the wrapper's active flag is set, so an
                // update queued before deactivation is dropped.
                if (wrapper.active.get()) {
                    wrapper.delegate.onUpdate((argument as StateResult).value)
                }
            }
            7 -> provideOnce()
            8 -> addToSet()
            9 -> {
                val settings = target as ThreadSettings
                // The thread priority and, when present, the StrictMode policy are applied to the
                // current thread before the wrapped Runnable runs, so the Runnable runs under
                // them. Neither setting is restored afterwards.
                android.os.Process.setThreadPriority(settings.priority)
                val policy = settings.threadPolicy
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
                (argument as Runnable).run()
            }
            10 -> {
                // Completes the future with the callable's result, or completes it exceptionally
                // with any Exception the callable throws. A Throwable that is not an Exception
                // propagates and leaves the future untouched.
                val callable = target as Callable<*>
                val future = (argument as ValueHolder).value as SettableTaskFuture
                try {
                    future.set(callable.call())
                } catch (t: Exception) {
                    future.setException(t)
                }
            }
            11 -> {
                // Obtains an output Surface on the GL executor with a listener bound to this
                // processor and output. The Surface is registered with the renderer, and the
                // output-to-surface pair is recorded in outputSurfaces. Kind 15 repeats these
                // steps for the dual processor, using listener index 2.
                val processor = target as SurfaceProcessor

                val executor = processor.glExecutor

                val output = argument as OutputSurface
                val listener = IndexedListener(1, processor, output)
                val surface = output.getSurface(executor, listener)
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)

            }
            12 -> {
                val processor = target as SurfaceProcessor

                processor.inputSurfaceCount++

                GlUtils.checkInitialized(processor.renderer.initialized, true)
                GlUtils.checkGlThread(processor.renderer.glThread)
                // Checks that the renderer is initialized and that this code runs on its GL thread
                // before a SurfaceTexture is created on the external texture.
                val surfaceTexture = SurfaceTexture(processor.renderer.externalTextureId)

                val request = argument as OutputRequest
                // The buffer size follows the requested resolution. For example, a 1920x1080
                // request gives producer buffers of 1920x1080.
                surfaceTexture.setDefaultBufferSize(
                    request.resolution.width, request.resolution
                        .height
                )
                val surface = Surface(surfaceTexture)

                // The cancel action is registered before the surface is provided. The cleanup
                // object receives both the texture and the surface. The frame listener is attached
                // last, on glHandler.
                val cancelAction = PairedAction(6, processor, request)

                request.onCancelled(processor.glExecutor, cancelAction)

                request.provideSurface(surface, processor.glExecutor, InputSurfaceCleanup(processor, request, surfaceTexture, surface))

                surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            13 -> {
                ((argument as AtomicReference<*>).get() as ValueSink).accept(SurfaceOutputEvent(target as OutputSurface))
            }
            14 -> {
                val processor = target as DualSurfaceProcessor
                processor.inputSurfaceCount++

                GlUtils.checkInitialized(processor.renderer.initialized, true)
                GlUtils.checkGlThread(processor.renderer.glThread)
                val request = argument as OutputRequest
                val isPrimary = request.isPrimary

                // isPrimary chooses which renderer texture backs the new SurfaceTexture.
                val texId = if (isPrimary)
                    processor.renderer.primaryTextureId
                else
                    processor.renderer.secondaryTextureId

                val surfaceTexture = SurfaceTexture(texId)

                surfaceTexture.setDefaultBufferSize(
                    request.resolution.width, request.resolution
                        .height
                )
                val surface = Surface(surfaceTexture)

                request.provideSurface(surface, processor.glExecutor, DualInputSurfaceCleanup(processor, surfaceTexture, surface))

                // Only the secondary texture gets the processor as its frame listener; the primary
                // texture is stored without one.
                if (isPrimary)
                    processor.primaryTexture = surfaceTexture
                else {
                    processor.secondaryTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(
                        processor,
                        processor.glHandler
                    )
                }
            }
            15 -> {
                val processor = target as DualSurfaceProcessor

                val executor = processor.glExecutor

                val output = argument as OutputSurface
                val listener = IndexedListener(2, processor, output)
                val surface = output.getSurface(executor, listener)
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            16 -> {
                ((target as ValueHolder).value as PreviewView).k0.onSurfaceRequested(argument as OutputRequest)
            }
            17 -> {
                val controller = target as SurfaceViewController
                val current = controller.currentRequest
                // The current request and the requested size are cleared only when the argument is
                // the same instance, compared by identity rather than equals. Any pending release
                // is performed and cleared whether or not the request matched.
                if (current != null && current === argument as OutputRequest?) {
                    controller.currentRequest = null
                    controller.requestedSize = null
                }
                val pendingRelease = controller.pendingRelease
                if (pendingRelease != null) {
                    pendingRelease.release()
                    controller.pendingRelease = null
                }
            }
            18 -> {
                val cache = target as PrefsCache
                val context = argument as Context?
                if (cache.sharedPreferences == null && context != null) {
                    cache.sharedPreferences =
                        context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }
            19 -> {
                val host = target as LifecycleHost
                host.lifecycle.addObserver(androidx.activity.g(argument as androidx.activity.G_2, host))
            }
            20 -> {
                val metadata = target as UserMetadata
                @Suppress("UNCHECKED_CAST")
                val entries = argument as List<Nothing>
                UserMetadata.b(metadata, entries)
            }
            21 -> {
                val trace = target as AppStartTrace
                // The builder is built here, and the resulting record is passed on with the
                // FOREGROUND_BACKGROUND kind.
                val record = (argument as TraceRecordBuilder).build() as TraceRecord
                trace.X.c(record, AppStateKind.FOREGROUND_BACKGROUND)
            }
            22 -> {
                val task = argument as Runnable
                val executor = target as SerialExecutor
                // scheduleNext runs in finally, so the serial executor advances even when the task
                // throws. The exception still propagates to the caller.
                try {
                    task.run()
                } finally {
                    executor.scheduleNext()
                }
            }
            23 -> {
                (target as FontCallback).onTypefaceRetrieved(argument as Typeface)
            }
            24 -> {
                (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            }
            25 -> {
                val dispatcher = target as EventDispatcher
                val event = argument as PendingEvent
                dispatcher.dispatch(event.type, event.payload)
            }
            26 -> bindCamera()
            27 -> {
                // The callback is removed from both the callback set and the executor map, which
                // keeps the two in step. Removing a callback that is not present changes nothing.
                val registry = (target as Camera2Control).callbackRegistry
                @Suppress("UNCHECKED_CAST")
                val callbacks = registry.callbacks as HashSet<Any?>
                val callback = argument as CameraCallback
                callbacks.remove(callback)
                @Suppress("UNCHECKED_CAST")
                val executors = registry.executors as ArrayMap<Any?, Any?>
                executors.remove(callback)
            }
            28 -> {
                val control = target as Camera2Control

                // A new session id is obtained first, and the wait task is built for that id. Its
                // outcome is propagated into the ResultCompleter on a direct executor.
                val sessionId = control.updateSession()
                val job = FutureFactory.create(SessionWaitTask(control, sessionId))
                Futures.propagate(
                    true, job, argument as ResultCompleter, MainExecutors.directExecutor()
                )
            }
            else -> {
                // Matching checks are collected into a separate set and removed afterwards,
                // because removing from pending while iterating over it would throw
                // ConcurrentModificationException. For example, pending {a, b, c} with a and c
                // matching leaves {b}.
                val complete = HashSet<ResultCheck>()
                @Suppress("UNCHECKED_CAST")
                val pending = (target as CaptureResultListener).pendingChecks as HashSet<ResultCheck>
                for (request in pending) {
                    if (request.matches(argument as TotalCaptureResult)) {
                        complete.add(request)
                    }
                }
                if (!complete.isEmpty()) {
                    pending.removeAll(complete)
                }
            }
        }
    }
}
