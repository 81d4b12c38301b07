/*
 * Supplies a PerfSettings that LazyComponent builds on demand from the factory's Context and the
 * RemoteConfigManager singleton.
 */
package perfconfig

import android.content.Context
import com.google.firebase.perf.config.RemoteConfigManager
import configresolver.PerfSettings
import di.InstanceFactory
import lazycomponents.LazyComponent
import provider.ValueProvider

class ConfigResolverProvider(context: InstanceFactory) :
    ValueProvider by LazyComponent({ PerfSettings(context.instance as Context, RemoteConfigManager.getInstance()) })
