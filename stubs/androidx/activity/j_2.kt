// Stand-in for two activity-library helpers that defer work to the next main-thread turn.
package androidx.activity

import android.os.Handler
import android.os.Looper
import dispatch.IndexedRunnable
import java.util.concurrent.Executor

class j_2 : Executor {
    @JvmField var X: Runnable? = null

    override fun execute(command: Runnable) {
        X = command
        Handler(Looper.getMainLooper()).post(IndexedRunnable(18, this))
    }
}

class o_2 {
    private val pending = ArrayList<Runnable>()

    fun add(listener: Runnable) = synchronized(pending) {
        pending.add(listener)
        if (pending.size == 1) Handler(Looper.getMainLooper()).post(IndexedRunnable(19, this))
    }

    companion object {
        fun a(o: o_2) = synchronized(o.pending) { ArrayList(o.pending).also { o.pending.clear() } }.forEach { it.run() }
    }
}
