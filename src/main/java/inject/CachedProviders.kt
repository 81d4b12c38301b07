/*
 * Wraps a provider so its get runs once and the value is reused.
 */
package inject

import lazycomponents.LazyComponent
import provider.ValueProvider

interface InstanceProvider {
    fun supply(): Any?
}

object CachedProviders {
    fun of(delegate: ValueProvider): ValueProvider = LazyComponent(delegate::get)
}
