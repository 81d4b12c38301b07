// Stand-in for the profile installer receiver: the install step copies the app's baseline profile into the code cache.
package androidx.profileinstaller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.adapter.TaggedAdapter
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

class ProfileInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Only the install action is handled here; the library's receiver also answers the
        // skip-file, save-profile and benchmark actions.
        if (intent.action != ACTION_INSTALL_PROFILE) return
        val listener = TaggedAdapter(0, this)
        try {
            context.assets.open("dexopt/baseline.prof").use { input ->
                File(context.codeCacheDir, "primary.prof").outputStream().use { input.copyTo(it) }
            }
            listener.onResultReceived(1, null)
        } catch (e: FileNotFoundException) {
            listener.onResultReceived(6, e)
        } catch (e: IOException) {
            listener.onResultReceived(7, e)
        }
    }

    companion object {
        const val ACTION_INSTALL_PROFILE = "androidx.profileinstaller.action.INSTALL_PROFILE"
    }
}
