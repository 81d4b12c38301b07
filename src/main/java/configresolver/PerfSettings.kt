/*
 * Decides whether performance collection is on. A manifest metadata flag wins when present;
 * otherwise the remote config value is used, and true when that value is null.
 */
package configresolver

import android.content.Context
import android.content.pm.PackageManager
import com.google.firebase.perf.config.RemoteConfigManager

class PerfSettings(private val context: Context, private val remoteConfig: RemoteConfigManager) {
    fun isCollectionEnabled(): Boolean {
        val key = "perf_collection_enabled"
        val metadata = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        if (metadata != null && metadata.containsKey(key)) return metadata.getBoolean(key)
        return remoteConfig.getBoolean(key) ?: true
    }
}
