package inject

import provider.ValueProvider

interface InstanceProvider {
    fun supply(): Any?
}

object CachedProviders {
    fun of(delegate: ValueProvider): ValueProvider = object : ValueProvider {
        private val value by lazy { delegate.get() }

        override fun get() = value
    }
}
