/*
 * Builds one of two objects from three providers, chosen by tag: 26 gives a StoreFile from a file
 * and an executor, any other tag an AlarmPlanner.
 */
package impl

import android.content.Context
import clock.TaggedClock
import datastore.StoreFile
import persistence.EventStorage
import provider.ValueProvider
import scheduling.AlarmPlanner
import java.io.File
import java.util.concurrent.Executor

class MultiProvider(private val first: ValueProvider, private val second: ValueProvider, private val third: ValueProvider, private val tag: Int) : ValueProvider {
    override fun get(): Any? {
        val firstValue = first.get()
        val secondValue = second.get()
        // The first two providers are read for every tag, the third only in the AlarmPlanner
        // branch.
        return if (tag == 26) StoreFile(firstValue as File, secondValue as Executor) else AlarmPlanner(firstValue as Context, secondValue as EventStorage, third.get() as TaggedClock)
    }
}
