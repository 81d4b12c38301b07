package configresolver

import android.content.Context
import android.content.pm.PackageManager
import com.google.firebase.perf.config.RemoteConfigManager

/** Each setting comes from, in order: the manifest's metadata, the remote config, the default. */
class PerfSettings(private val context: Context, private val remoteConfig: RemoteConfigManager) {
    fun isCollectionEnabled(): Boolean {
        val key = "perf_collection_enabled"
        val metadata = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        if (metadata != null && metadata.containsKey(key)) return metadata.getBoolean(key)
        return remoteConfig.getBoolean(key) ?: true
    }
}
