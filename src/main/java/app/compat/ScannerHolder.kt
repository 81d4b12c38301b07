/*
 * Builds and holds objects for several unrelated setups, chosen by an integer tag and kept in
 * seven untyped slots. When used as a provider, get() reads seven injected providers and assembles
 * a new object on every call: a PerformanceMonitor when the tag is 2, otherwise an EventUploader.
 * The other constructors fill the slots directly. Tag 3 holds an AtomicBoolean and four maps, tag
 * 5 holds barcode-scanning state tied to an activity's lifecycle, and tag 0 holds a translucent,
 * non-interactive sub-panel window with its inflated view. Every read casts a slot back to a
 * concrete type, so a slot must hold what its tag's code expects or the cast fails.
 */
package app.compat

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.camera.view.PreviewView

import backend.BackendLookup
import barcode.BarcodeModules
import barcode.DetectorTask
import barcode.ScannerRegistry
import clock.TaggedClock
import com.google.android.gms.internal.measurement.A1_2
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.firebase.perf.session.SessionManager
import com.google.mlkit.vision.barcode.internal.zzh
import configresolver.PerfSettings
import di.InstanceFactory
import di.ProviderFactory
import firebaseapp.AppInstance
import firelog.EventLogger
import firelog.LoggerRegistry
import firelog.LoggingOptions
import flow.StateCell
import impl.MultiProvider
import installations.InstallationsApi
import lazycomponents.LazyComponent
import mlkit.KitContext
import observers.TaggedObserver
import perfconfig.ConfigResolverProvider
import performance.PerformanceMonitor
import perfmodule.LazyModuleProvider
import perfmodule.ModuleProvider
import persistence.EventStorage
import persistence.MetricsStorage
import provider.ValueProvider
import remoteconfig.RemoteConfigProvider
import scanning.ResultHandler
import scheduling.EventUploader
import scheduling.WorkPlanner
import support.TaggedProvider
import sync.SyncGuard

import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

import net.mm2d.codereader.MainActivity

public class ScannerHolder : ValueProvider, ProviderFactory {
    /**
     * Set once in whichever constructor runs; get() only tells 2 apart from every other value, so
     * any tag but 2 takes the EventUploader branch.
     */
    @JvmField public val tag: Int
    /**
     * The slots are typed Any? so each constructor can store different kinds of objects; readers
     * cast them back and never check them first.
     */
    @JvmField public var primary: Any? = null
    @JvmField public var secondary: Any? = null
    @JvmField public var tertiary: Any? = null
    @JvmField public var quaternary: Any? = null
    @JvmField public var quinary: Any? = null
    @JvmField public var senary: Any? = null
    @JvmField public var septenary: Any? = null

    /**
     * Only stores the seven providers; nothing is resolved until get() is called, and each call
     * reads every provider again.
     */
    public constructor(
        primary: ValueProvider,
        secondary: ValueProvider,
        tertiary: ValueProvider,
        quaternary: ValueProvider,
        quinary: ValueProvider,
        senary: ValueProvider,
        septenary: ValueProvider,
        tag: Int
    ) {
        this.tag = tag
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
        this.quinary = quinary
        this.senary = senary
        this.septenary = septenary
    }

    public override fun get(): Any? {
        when (tag) {
            2 -> {
                // Tag 2 needs exact provider classes per slot: ModuleProvider for the first two,
                // LazyModuleProvider for the next two, then RemoteConfigProvider,
                // ConfigResolverProvider and TaggedProvider; any other class fails at the cast.
                val app = (primary as ModuleProvider).get() as AppInstance
                val remoteConfigComponent = (secondary as ModuleProvider).get() as LazyComponent
                val installations = (tertiary as LazyModuleProvider).get() as InstallationsApi
                val transportComponent = (quaternary as LazyModuleProvider).get() as LazyComponent
                val configManager = (quinary as RemoteConfigProvider).get() as RemoteConfigManager
                val settings = (senary as ConfigResolverProvider).get() as PerfSettings
                val sessionManager = (septenary as TaggedProvider).get() as SessionManager
                return PerformanceMonitor(app, remoteConfigComponent, installations, transportComponent, configManager, settings, sessionManager)
            }
            else -> {
                // The context is read from the factory's instance property, while the other six
                // slots are read with get().
                val context = (primary as InstanceFactory).instance as Context
                val backends = (secondary as ValueProvider).get() as BackendLookup
                val storage = (tertiary as ValueProvider).get() as EventStorage
                val planner = (quaternary as MultiProvider).get() as WorkPlanner
                val executor = (quinary as ValueProvider).get() as Executor
                val guard = (senary as ValueProvider).get() as SyncGuard
                // Both clocks are created here with tag 27 rather than taken from slots; septenary
                // is read after them and passed last to the uploader.
                val wallClock = TaggedClock(27)
                val uptimeClock = TaggedProvider(27)
                val metrics = (septenary as ValueProvider).get() as MetricsStorage
                return EventUploader(context, backends, storage, planner, executor, guard, wallClock, uptimeClock, metrics)
            }
        }
    }

    /**
     * Only tag 3 fills slots: secondary and septenary stay null. The maps use load factor 1.0, so
     * at capacity 16 one grows only when its 17th entry is added instead of its 13th as with 0.75.
     * Any other tag leaves all seven slots null.
     */
    constructor(i: Int) {
        tag = i
        when (i) {
            3 -> {
                primary = AtomicBoolean()
                secondary = null
                tertiary = HashMap<Any?, Any?>(16, 1.0f)
                quaternary = HashMap<Any?, Any?>(16, 1.0f)
                quinary = HashMap<Any?, Any?>(16, 1.0f)
                senary = HashMap<Any?, Any?>(16, 1.0f)
                septenary = null
            }
            else -> {}
        }
    }

    public constructor(activity: MainActivity, preview: PreviewView, handler: ResultHandler) {
        tag = 5
        primary = activity
        secondary = preview
        // The holder keeps its own single-thread executor in tertiary, separate from the
        // registry's executor handed to the scanner below.
        val service: ExecutorService = Executors.newSingleThreadExecutor()
        tertiary = service
        // The registry supplies the DetectorTask, looked up in its scanners map under zzh.c0, and
        // the Executor from its executors provider.
        val registry = KitContext.instance().get(ScannerRegistry::class.java) as ScannerRegistry
        val options = zzh.c0
        val detector = registry.scanners.get(options) as DetectorTask
        val executor = registry.executors.provider.get() as Executor
        // The library name goes into the LoggingOptions, so the logger differs depending on
        // whether BarcodeModules reports the bundled module.
        val libraryName = if (!BarcodeModules.isBundled()) "play-services-mlkit-barcode-scanning" else "barcode-scanning"
        val logger: EventLogger
        synchronized(LoggerRegistry::class.java) {
            val flags = (1 or 2).toByte()
            if (flags.toInt() != 3) {
                val builder = StringBuilder()
                if ((flags.toInt() and 1) == 0) {
                    builder.append(" enableFirelog")
                }
                if ((flags.toInt() and 2) == 0) {
                    builder.append(" firelogEventType")
                }
                val message = "Missing required properties:" + builder.toString()
                throw IllegalStateException(message)
            }
            // The logger is fetched while the LoggerRegistry class lock is held.
            logger = LoggerRegistry.getLogger(LoggingOptions(libraryName, 1))
        }
        // The scanner goes into quaternary and is paired with the handler in an A1_2 kept in
        // quinary; senary is never set by this constructor and stays null.
        val scanner = zzh(detector, executor, logger)
        quaternary = scanner
        quinary = A1_2(scanner, handler)
        septenary = StateCell(false)
        // The observer is registered last and is given this holder, so it sees every slot already
        // filled.
        val observer = TaggedObserver(1, this)
        activity.lifecycleRegistry.addObserver(observer)
    }

    /**
     * Tag 0 slots: primary context, secondary inflated view, tertiary its TextView, quaternary
     * window params, quinary a Rect, and senary and septenary two-element int arrays.
     */
    constructor(context: Context) {
        tag = 0
        val params = WindowManager.LayoutParams()
        quaternary = params
        quinary = Rect()
        senary = IntArray(2)
        septenary = IntArray(2)
        primary = context
        // With a null parent, the layout attributes on the view's root are not applied; the window
        // params below set size and format instead.
        val view: View = LayoutInflater.from(context).inflate(2131427355, null)
        secondary = view
        tertiary = view.findViewById<TextView>(2131231018)
        params.title = ScannerHolder::class.java.simpleName
        params.packageName = context.packageName
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.format = PixelFormat.TRANSLUCENT
        params.windowAnimations = 2131755012
        // Without focus and touch, the window never takes key input, and touches pass through to
        // whatever lies beneath it, so it only displays content.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    }
}
