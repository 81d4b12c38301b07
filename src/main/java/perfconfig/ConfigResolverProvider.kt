package perfconfig

import com.google.firebase.perf.config.RemoteConfigManager
import configresolver.PerfSettings
import di.InstanceFactory
import android.content.Context
import provider.ValueProvider

class ConfigResolverProvider(private val context: InstanceFactory) : ValueProvider {
    private val settings by lazy { PerfSettings(context.instance as Context, RemoteConfigManager.getInstance()) }

    override fun get() = settings
}
