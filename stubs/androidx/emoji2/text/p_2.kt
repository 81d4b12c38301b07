// Stand-in for the emoji library's font loading: the loader contract, its thread factory and the font-provider loader.
package androidx.emoji2.text

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Process
import android.provider.FontsContract
import android.provider.FontsContract.Columns
import app.compat.TaggedHolder
import dispatch.IndexedRunnable
import shared.LoaderCallback
import java.util.concurrent.Executor
import java.util.concurrent.ThreadFactory

/** Starts an asynchronous metadata load that reports to the callback. */
interface i_2 {
    fun Q(callback: LoaderCallback)
}

/** Threads named [name], at background priority. */
class a_2(private val name: String) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread({
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        r.run()
    }, name)
}

/** Loads the emoji font that the provider [authority] serves for [query] (IndexedRunnable kind 20). */
class p_2(context: Context, private val authority: String, private val query: String) : i_2 {
    @JvmField val Z = Any()
    @JvmField var d0: LoaderCallback? = null
    @JvmField val W: Context = context
    @JvmField var executor: Executor? = null

    override fun Q(callback: LoaderCallback) {
        val runOn = synchronized(Z) {
            d0 = callback
            executor ?: Executor { Thread(it, "EmojiCompatFontLoad").start() }
        }
        runOn.execute(IndexedRunnable(20, this))
    }

    /** Asks the provider for the font; no row gives RESULT_CODE_FONT_NOT_FOUND. */
    fun c(): FontsContract.FontInfo {
        val base = Uri.parse("content://$authority")
        val client = TaggedHolder(W, base)
        try {
            val columns = arrayOf(Columns._ID, Columns.TTC_INDEX, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE)
            client.queryProvider(base, columns, arrayOf(query))?.use { row ->
                if (row.moveToFirst()) {
                    fun read(i: Int, fallback: Int) = if (row.getColumnIndex(columns[i]) < 0) fallback else row.getInt(row.getColumnIndex(columns[i]))
                    val uri = ContentUris.withAppendedId(base, row.getLong(row.getColumnIndexOrThrow(Columns._ID)))
                    return FontsContract.FontInfo(uri, read(1, 0), null, read(2, 400), read(3, 0) == 1, read(4, 0))
                }
            }
        } finally {
            client.close()
        }
        return FontsContract.FontInfo(base, 0, null, 400, false, Columns.RESULT_CODE_FONT_NOT_FOUND)
    }

    /** End of a load: the callback and executor are dropped. */
    fun a() {
        synchronized(Z) {
            d0 = null
            executor = null
        }
    }

    companion object {
        /** The loader of the system's emoji font provider, or null when the device has none. */
        @JvmStatic
        fun create(context: Context): p_2? {
            val provider = context.packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
                .map { it.providerInfo }
                .firstOrNull { it != null && it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 }
                ?: return null
            return p_2(context, provider.authority, "emojicompat-emoji-font")
        }
    }
}
