/*
 * Builds one of two values from the supplied Context, chosen by tag: a datastore folder under
 * filesDir, or the main executor.
 */
package factory

import android.content.Context
import inject.InstanceProvider
import provider.ValueProvider
import java.io.File

/** Tag 1: the data store's directory; tag 0: the executor its updates are delivered on. */
class TaggedFactory(private val context: InstanceProvider, private val tag: Int) : ValueProvider {
    override fun get(): Any? {
        val given = context.supply() as Context
        return if (tag == 1) File(given.filesDir, "datastore") else given.mainExecutor
    }
}
