package provision

import android.content.Context
import inject.InstanceProvider
import provider.ValueProvider
import java.io.File

/** Tag 23: the data store's file, named after the package, in the directory dep gives. */
class PairFactory(tag: Int, private val context: InstanceProvider, private val dep: ValueProvider) : ValueProvider {
    override fun get(): Any? = File(dep.get() as File, (context.supply() as Context).packageName + ".state")
}
