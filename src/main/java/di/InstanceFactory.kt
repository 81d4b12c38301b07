/*
 * Provides the same given instance on every get.
 */
package di

import provider.ValueProvider

interface ProviderFactory : ValueProvider

class InstanceFactory(val instance: Any?) : ValueProvider {
    override fun get(): Any? = instance
}
