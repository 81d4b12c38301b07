/*
 * Pairs an integer tag with one untyped value and implements many unrelated interfaces, so one
 * class can serve as a binder call, a camera helper, a content-provider wrapper, a ContentInfo
 * view, an option reader, a cache-state cell or a task listener. Each secondary constructor fixes
 * a tag and puts the matching object in value. Only accept and toString branch on the tag. Every
 * other method simply casts value to the type it needs, so it works only on a holder built for
 * that purpose and fails at the cast otherwise. Option queries are delegated to ConfigDefaults,
 * with this passed as the reader.
 */
package app.compat

import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.TotalCaptureResult
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.ContentInfo
import android.view.accessibility.AccessibilityNodeInfo

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.lifecycle.J_2

import binder.ParcelHelper
import camera2.CaptureSession
import camera2.InputContentInfoBase
import camera2.ZoomHandler
import cameracompat.CameraDeviceApi24
import cameracompat.CameraDeviceApi28
import compat.CharacteristicsWrapper
import client.RequestData
import config.ConfigOption
import config.OptionReader
import config.OptionStore
import config.Priority
import content.ContentInfoSource
import coroutines.TaskContinuation
import datastore.CacheState
import datastore.DataState
import datastore.FinalState
import datastore.ReadFailedState
import datastore.StoreComponent
import datastore.UninitializedState
import factory.TaggedFactory
import flow.StateCell
import flowsymbols.FlowSymbols
import futures.ResultCallback
import graph.ComponentGraph
import holder.ContextHolder
import impl.ConfigDefaults
import impl.MultiProvider
import impl.OptionListener
import request.CaptureOptionsBuilder
import inject.CachedProviders
import inject.InstanceProvider
import inputcontent.InputContentInfoApi25
import install.InstallApi
import install.InstallCallback
import install.InstallClient
import install.InstallRequest
import install.InstallServiceProxy
import provider.ValueProvider
import provision.PairFactory
import quirks.DeviceQuirks
import service.SimpleClient
import service.SimpleServiceProxy
import shared.CameraDeviceBase
import shared.ClientCall
import source.ValueSource
import storage.StoreAccess
import tasks.CompletionListener
import tasks.TaskCompletionHolder
import tasks.TaskImpl
import tasks.TaskResult

import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

/**
 * The secondary constructors call this one with a fixed tag and usually a null value, then set
 * value in their bodies.
 */
public class TaggedHolder(
    @JvmField public val tag: Int,
    @JvmField public var value: Any?,
) :
    ContentQueryWrapper,
    ContentInfoSource,
    CompletionListener,
    InstanceProvider,
    ValueSource,
    ZoomHandler,
    ResultCallback,
    ClientCall,
    ComponentGraph,
    OptionReader {

    /**
     * Tag 15 sends a fire-and-forget binder call and completes the task itself; every other tag
     * sends an install request whose callback completes the task later.
     */
    override fun accept(clientObject: Any?, completionObject: Any?) {
        when (tag) {
            15 -> {
                val client = clientObject as SimpleClient
                val completion = completionObject as TaskCompletionHolder
                val service = client.service() as SimpleServiceProxy
                // A pooled Parcel has to be recycled; finally does this even if transact throws,
                // and in that case the exception propagates and the task is never completed.
                val parcel = Parcel.obtain()
                // The interface token must come first so that the remote side's descriptor check
                // matches.
                parcel.writeInterfaceToken(service.descriptor)
                ParcelHelper.writeParcelable(parcel, value as RequestData)
                try {
                    // FLAG_ONEWAY with a null reply returns without waiting for the remote side,
                    // so the task below is completed with null even though the call's outcome is
                    // not known.
                    service.remote.transact(IBinder.FIRST_CALL_TRANSACTION, parcel, null, IBinder.FLAG_ONEWAY)
                } finally {
                    parcel.recycle()
                }
                completion.task.setResult(null)
            }
            else -> {
                val client = clientObject as InstallClient
                val completion = completionObject as TaskCompletionHolder
                // The callback wraps the completion holder and is sent as a binder, so the remote
                // side reports the result back and the task is completed there, not here.
                val callback = InstallCallback(completion, 1)
                val service = client.service() as InstallServiceProxy
                val request = value as InstallRequest
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.descriptor)
                ParcelHelper.writeBinder(parcel, callback)
                ParcelHelper.writeParcelable(parcel, request)
                // The remote side reads a parcel by position, so the writes keep this order:
                // token, callback binder, request, then a null binder.
                parcel.writeStrongBinder(null)
                service.send(parcel, 2)
            }
        }
    }

    /**
     * Clamps the value to at least 1.0: a missing key gives 1.0, 0.5 gives 1.0 and 4.0 stays 4.0.
     */
    override fun getMaxZoom(): Float {
        val maxZoom = (value as CharacteristicsWrapper).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        if (maxZoom == null) {
            return 1.0f
        }
        if (maxZoom < 1.0f) {
            return 1.0f
        }
        return maxZoom
    }

    override fun reset() {}

    /**
     * Expects value to be a StateCell holding a CacheState, as set by the tag-22 constructor.
     */
    val state: CacheState
        get() = (value as StateCell).current() as CacheState

    override fun retrieveOption(option: ConfigOption): Any? = ConfigDefaults.retrieveOption(this, option)

    // Replaces the cached state unless it is final or already holds a newer data version.
    fun updateState(newState: CacheState) {
        // The loop reads, computes the replacement and retries if another thread changed the cell
        // in between. For a DataState at version 3, a new state at version 5 replaces it, while
        // version 3 or 2 keeps the current state, which is written back unchanged.
        do {
            val cell = value as StateCell
            var expected: Any? = cell.current()
            val current = expected as CacheState
            var updated: Any? = current
            // A failed read or the uninitialized state is always replaced, whatever the new
            // state's version is.
            if (updated is ReadFailedState || updated == UninitializedState.INSTANCE) {
                updated = newState
            } else if (updated is DataState) {
                val version = current.version
                if (newState.version > version) {
                    updated = newState
                }
            } else if (updated !is FinalState) {
                throw NoWhenBranchMatchedException()
            }
            val nullSymbol = FlowSymbols.NULL
            if (expected == null) {
                expected = nullSymbol
            }
            if (updated == null) {
                updated = nullSymbol
            }
        } while (!cell.compareAndSet(expected, updated))
    }

    override fun containsOption(option: ConfigOption): Boolean = ConfigDefaults.containsOption(this, option)

    /**
     * The option methods reach the store through this property, so value must be an OptionStore.
     */
    override val holder: OptionStore
        get() {
            return (value as OptionStore)
        }

    /**
     * Used by the tag-3 holder in the ContextHolder constructor, where it acts as the base
     * provider that hands out the context.
     */
    override fun supply(): Any? {
        return (value as ContextHolder).context
    }

    override fun onCaptureCompleted(result: TotalCaptureResult) {}

    /**
     * The session is cleaned up in this order: frame limiter removed, state callback told the
     * session finished, registry told it is idle, then the session is removed from the closing
     * set.
     */
    override fun onError(e: Throwable) {
        val session = value as CaptureSession
        session.removeFrameLimiter()
        session.stateCallback.onSessionFinished()
        val registry = session.registry
        registry.notifyIdle(session)
        // The removal is done under the registry's lock because other code shares closingSessions;
        // removing a session that is not in the set changes nothing.
        synchronized(registry.lock) {
            (registry.closingSessions as LinkedHashSet<Any?>).remove(session)
        }
    }

    override val clip: ClipData
        get() = (value as ContentInfo).clip

    /**
     * Releases the client acquired by the (context, uri) constructor; if acquiring returned null
     * because no provider matched, nothing happens.
     */
    override fun close() {
        val client = value as ContentProviderClient?
        if (client != null) {
            client.release()
        }
    }

    override fun onSuccess(result: Any?) {
        result as Void?
    }

    /**
     * A failed task resumes the continuation with the exception, whether or not it was canceled.
     * Without an exception, a canceled task cancels the continuation and any other task resumes it
     * with the result.
     */
    override fun onComplete(task: TaskResult) {
        val exception = task.exception()
        if (exception == null) {
            if ((task as TaskImpl).canceled) {
                (value as TaskContinuation).cancel(null)
                return
            }
            (value as TaskContinuation).resumeWith(Result.success(task.result()))
            return
        }
        (value as TaskContinuation).resumeWith(Result.failure(exception))
    }

    override fun getOptionPriority(option: ConfigOption): Priority = ConfigDefaults.optionPriority(this, option)

    override val flags: Int
        get() = (value as ContentInfo).flags

    /**
     * Each call wraps the component in a new StoreAccess.
     */
    override fun get(): Any? {
        val component = (value as ValueProvider).get() as StoreComponent
        return StoreAccess(component)
    }

    override fun retrieveOptionOrDefault(option: ConfigOption, fallback: Any?): Any? = ConfigDefaults.retrieveOptionOrDefault(this, option, fallback)

    /**
     * Returns null if there is no client, or if the provider throws RemoteException, which is
     * logged. Other exceptions propagate. queryArgs are bound to the single selection placeholder.
     */
    override fun queryProvider(
        uri: Uri,
        projection: Array<String>?,
        queryArgs: Array<String>?
    ): Cursor? {
        val client = value as ContentProviderClient?
        if (client == null) {
            return null
        }
        return try {
            client.query(uri, projection, "query = ?", queryArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun getPriorities(option: ConfigOption): Set<*> = ConfigDefaults.priorities(this, option)

    override fun addListener(listener: OptionListener) {
        holder.addListener(listener)
    }

    override val options: Set<*>
        get() = ConfigDefaults.listOptions(this)

    override val contentInfo: ContentInfo
        get() = value as ContentInfo

    override fun retrieveOptionWithPriority(option: ConfigOption, priority: Priority): Any? = ConfigDefaults.retrieveOptionWithPriority(this, option, priority)

    override fun addRequestOption(builder: CaptureOptionsBuilder) {}

    /**
     * Only tag 5 has its own text, which wraps the ContentInfo's text; every other tag uses the
     * default object text.
     */
    override fun toString(): String {
        return when (tag) {
            5 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    override val source: Int
        get() = (value as ContentInfo).source

    override val scale: Float
        get() = 1.0f

    /**
     * The tag-23 holder keeps the request, which the non-15 branch of accept sends.
     */
    constructor(api: InstallApi, request: InstallRequest) : this(23, request)

    // Builds the component's provider chain on top of the given context holder.
    constructor(contextHolder: ContextHolder) : this(4, null) {
        // The providers must be built in this order because each one refers to earlier ones:
        // second uses contextProvider and first, fourth uses second, third and contextProvider.
        // value ends up as the cached provider that get() reads as a ValueProvider yielding a
        // StoreComponent.
        val contextProvider = TaggedHolder(3, contextHolder)
        val first = CachedProviders.of(TaggedFactory(contextProvider, 1))
        val second = CachedProviders.of(PairFactory(23, contextProvider, first))
        val third = CachedProviders.of(TaggedFactory(contextProvider, 0))
        val fourth = CachedProviders.of(MultiProvider(second, third, contextProvider, 26))
        value = CachedProviders.of(J_2(16, fourth))
    }

    /**
     * Tags 19 and 20 look up specific camera quirks, 21 makes a counter starting at 0, 22 makes a
     * cell starting uninitialized so the first updateState always replaces it, 24 leaves value
     * null, and any other tag looks up SmallDisplaySizeQuirk.
     */
    constructor(i: Int) : this(i, null) {
        when (i) {
            19 -> value = DeviceQuirks.QUIRKS.find(ExtraSupportedSurfaceCombinationsQuirk::class.java)
            20 -> {
                val quirk = DeviceQuirks.QUIRKS.find(ExtraCroppingQuirk::class.java)
                value = quirk
            }
            21 -> value = AtomicInteger(0)
            22 -> value = StateCell(UninitializedState.INSTANCE)
            24 -> {}
            else -> value = DeviceQuirks.QUIRKS.find(SmallDisplaySizeQuirk::class.java)
        }
    }

    /**
     * Chooses a wrapper by SDK level: 28 and up gets the API 28 wrapper with no handler, 24 to 27
     * the API 24 wrapper, and older levels the base one. SDK 26, for example, gets
     * CameraDeviceApi24. Only the API 28 path rejects a null device.
     */
    constructor(device: CameraDevice, handler: Handler) : this(13, null) {
        val sdk = Build.VERSION.SDK_INT
        value = if (sdk >= 28) {
            CameraDeviceApi28(Objects.requireNonNull(device), null)
        } else if (sdk >= 24) {
            CameraDeviceApi24(device, J_2(25, handler))
        } else {
            CameraDeviceBase(device, J_2(25, handler))
        }
    }

    constructor(uri: Uri, description: ClipDescription, linkUri: Uri) : this(11, null) {
        // SDK 25 and up uses the API 25 wrapper; older levels fall back to the base one.
        value = if (Build.VERSION.SDK_INT >= 25) {
            InputContentInfoApi25(uri, description, linkUri)
        } else {
            InputContentInfoBase(uri, description, linkUri)
        }
    }

    constructor(context: Context, uri: Uri) : this(1, null) {
        // An unstable client does not tie this process to the provider's process. If that process
        // dies, calls fail with RemoteException, which queryProvider catches.
        value = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    constructor(info: ContentInfo) : this(5, null) {
        value = info
    }

    companion object {
        @JvmStatic
        fun collectionItemInfo(
            selected: Boolean,
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int
        ): TaggedHolder {
            // Tag 6 holder. obtain takes the indices first and selected last, with heading always
            // false.
            return TaggedHolder(6, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected))
        }
    }
}
