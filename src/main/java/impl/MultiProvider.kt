package impl

import android.content.Context
import clock.TaggedClock
import datastore.StoreFile
import persistence.EventStorage
import provider.ValueProvider
import scheduling.AlarmPlanner
import java.io.File
import java.util.concurrent.Executor

class MultiProvider(private val first: Any?, private val second: Any?, private val third: Any?, private val tag: Int) : ValueProvider {
    override fun get(): Any? {
        val a = (first as ValueProvider).get()
        val b = (second as ValueProvider).get()
        return if (tag == 26) StoreFile(a as File, b as Executor) else AlarmPlanner(a as Context, b as EventStorage, (third as ValueProvider).get() as TaggedClock)
    }
}
