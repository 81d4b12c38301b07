// Stand-in for the emoji library's font loading: the loader contract, its thread factory and the font-provider loader.
package androidx.emoji2.text

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Process
import android.provider.FontsContract.Columns
import android.provider.FontsContract.FontInfo
import app.compat.TaggedHolder
import dispatch.IndexedRunnable
import shared.LoaderCallback
import java.util.concurrent.Executor
import java.util.concurrent.ThreadFactory

interface i_2 {
    fun Q(callback: LoaderCallback)
}

class a_2(private val name: String) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread({
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        r.run()
    }, name)
}

class p_2(@JvmField val W: Context, private val authority: String, private val query: String) : i_2 {
    @JvmField val Z = Any()
    @JvmField var d0: LoaderCallback? = null
    @JvmField var executor: Executor? = null

    override fun Q(callback: LoaderCallback) {
        val runOn = synchronized(Z) {
            d0 = callback
            // Without an executor, each load starts a plain new thread, whereas the library uses a
            // background-priority executor.
            executor ?: Executor { Thread(it, "EmojiCompatFontLoad").start() }
        }
        runOn.execute(IndexedRunnable(20, this))
    }

    fun c(): FontInfo {
        val base = Uri.parse("content://$authority")
        val client = TaggedHolder(W, base)
        try {
            val columns = arrayOf(Columns._ID, Columns.TTC_INDEX, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE)
            // Queries the provider directly and reads only the first row, whereas the library
            // fetches through FontsContractCompat and checks the provider's certificates.
            client.queryProvider(base, columns, arrayOf(query))?.use { row ->
                if (row.moveToFirst()) {
                    val values = columns.map { row.getColumnIndex(it).let { i -> if (i < 0) null else row.getLong(i) } }
                    return FontInfo(ContentUris.withAppendedId(base, values[0]!!), (values[1] ?: 0).toInt(), null,
                        (values[2] ?: 400).toInt(), values[3] == 1L, (values[4] ?: 0).toInt())
                }
            }
        } finally {
            client.close()
        }
        return FontInfo(base, 0, null, 400, false, Columns.RESULT_CODE_FONT_NOT_FOUND)
    }

    fun a() {
        synchronized(Z) {
            d0 = null
            executor = null
        }
    }

    companion object {
        fun create(context: Context): p_2? {
            val provider = context.packageManager.queryIntentContentProviders(Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0)
                .mapNotNull { it.providerInfo }
                .firstOrNull { it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 } ?: return null
            return p_2(context, provider.authority, "emojicompat-emoji-font")
        }
    }
}
