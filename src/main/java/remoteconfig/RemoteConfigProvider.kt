/*
 * Returns the process-wide RemoteConfigManager instance on every get.
 */
package remoteconfig

import com.google.firebase.perf.config.RemoteConfigManager
import provider.ValueProvider

class RemoteConfigProvider : ValueProvider {
    override fun get() = RemoteConfigManager.getInstance()
}
