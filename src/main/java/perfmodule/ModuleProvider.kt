/*
 * Two ValueProviders chosen by tag. ModuleProvider returns the AppInstance for tag 0; for any
 * other tag it returns a LazyComponent that yields RemoteConfigManager.getInstance().
 * LazyModuleProvider lazily yields LocalInstallations for tag 0; otherwise it yields a
 * LazyComponent that creates a single-thread executor.
 */
package perfmodule

import com.google.firebase.perf.config.RemoteConfigManager
import firebaseapp.AppInstance
import installations.LocalInstallations
import lazycomponents.LazyComponent
import provider.ValueProvider
import java.util.concurrent.Executors

class ModuleProvider(private val app: AppInstance, private val tag: Int) : ValueProvider {
    override fun get() = if (tag == 0) app else LazyComponent { RemoteConfigManager.getInstance() }
}

class LazyModuleProvider(tag: Int) : ValueProvider by LazyComponent({
    if (tag == 0) LocalInstallations() else LazyComponent { Executors.newSingleThreadExecutor() }
})
