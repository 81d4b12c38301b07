/*
 * Gathers the app, remote config, installations, transport, settings and session dependencies of
 * performance monitoring in one object.
 */
package performance

import com.google.firebase.perf.config.RemoteConfigManager
import com.google.firebase.perf.session.SessionManager
import configresolver.PerfSettings
import firebaseapp.AppInstance
import installations.InstallationsApi
import lazycomponents.LazyComponent

class PerformanceMonitor(
    val app: AppInstance,
    val remoteConfig: LazyComponent,
    val installations: InstallationsApi,
    val transport: LazyComponent,
    val configManager: RemoteConfigManager,
    val settings: PerfSettings,
    val sessions: SessionManager,
) {
    /**
     * Read once at construction, so later changes in settings do not update it.
     */
    val collectionEnabled = settings.isCollectionEnabled()
}
