/*
 * Builds a file inside the directory that dep supplies, named after the app's package plus
 * ".state"; for example, package x.y gives x.y.state.
 */
package provision

import android.content.Context
import inject.InstanceProvider
import provider.ValueProvider
import java.io.File

class PairFactory(tag: Int, private val context: InstanceProvider, private val dep: ValueProvider) : ValueProvider {
    override fun get() = File(dep.get() as File, (context.supply() as Context).packageName + ".state")
}
