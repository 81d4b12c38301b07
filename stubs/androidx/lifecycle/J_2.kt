// Stand-in for a multi-role holder of the lifecycle library: X keeps the role's object.
package androidx.lifecycle

import android.os.Handler
import datastore.StoreComponent
import datastore.StoreFile
import provider.ValueProvider
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

class J_2(val tag: Int, @JvmField var X: Any?) : ValueProvider, Executor {
    constructor(tag: Int) : this(tag, Any())

    override fun get() = when (tag) {
        16 -> StoreComponent((X as ValueProvider).get() as StoreFile)
        else -> X
    }

    override fun execute(command: Runnable) {
        if (!(X as Handler).post(command)) throw RejectedExecutionException()
    }
}
