/*
 * Provider that runs its factory on the first get and caches the result.
 */
package lazycomponents

import provider.ValueProvider

class LazyComponent(factory: () -> Any?) : ValueProvider {
    private val component by lazy(factory)

    override fun get() = component
}
