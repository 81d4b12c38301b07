package perfmodule

import com.google.firebase.perf.config.RemoteConfigManager
import firebaseapp.AppInstance
import installations.LocalInstallations
import lazycomponents.LazyComponent
import provider.ValueProvider
import java.util.concurrent.Executors

/** Tag 0: the app instance; other tags: the remote-config component of that app. */
class ModuleProvider(private val app: AppInstance, private val tag: Int) : ValueProvider {
    override fun get(): Any? = if (tag == 0) app else LazyComponent { RemoteConfigManager.getInstance() }
}

/** Resolved on the first get() and kept. Tag 0: the installations of the app; other tags: the transport component. */
class LazyModuleProvider(private val app: AppInstance, private val tag: Int) : ValueProvider {
    private val value by lazy {
        if (tag == 0) LocalInstallations(app.context) else LazyComponent { Executors.newSingleThreadExecutor() }
    }

    override fun get(): Any? = value
}
