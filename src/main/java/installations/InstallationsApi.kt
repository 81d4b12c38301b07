package installations

import android.content.Context
import java.util.UUID

interface InstallationsApi {
    fun getId(): String
}

/** The installation's id: generated once and kept in the app's preferences. */
class LocalInstallations(private val context: Context) : InstallationsApi {
    @Synchronized
    override fun getId(): String {
        val prefs = context.getSharedPreferences("installations", Context.MODE_PRIVATE)
        return prefs.getString("id", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("id", it).apply() }
    }
}
