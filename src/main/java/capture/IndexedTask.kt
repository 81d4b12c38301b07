/*
 * Runs only for kind 7. It builds a font loader from the owner's context, gives the loader the
 * executor, and relays success or failure to the callback. Every outcome, including failure to
 * create the loader, is reported through finish. finish shuts the executor down after the report,
 * even if the callback throws.
 */
package capture

import android.content.Context
import androidx.emoji2.text.p_2
import app.adapter.TaggedAdapter
import emoji.EmojiMetadata
import shared.LoaderCallback
import java.util.concurrent.ThreadPoolExecutor

class IndexedTask(
    private val owner: Any?,
    private val callback: LoaderCallback,
    private val executor: ThreadPoolExecutor,
    private val kind: Int
) : Runnable {
    override fun run() {
        if (kind != 7) return
        try {
            val loader = p_2.create((owner as TaggedAdapter).target as Context)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            loader.executor = executor
            loader.Q(object : LoaderCallback {
                override fun onLoaded(metadata: EmojiMetadata) = finish { callback.onLoaded(metadata) }

                override fun onFailed(throwable: Throwable?) = finish { callback.onFailed(throwable) }
            })
        } catch (t: Throwable) {
            finish { callback.onFailed(t) }
        }
    }

    private inline fun finish(report: () -> Unit) {
        try {
            report()
        } finally {
            executor.shutdown()
        }
    }
}
