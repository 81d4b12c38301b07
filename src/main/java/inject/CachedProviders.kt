package inject

import provider.ValueProvider

interface InstanceProvider {
    fun supply(): Any?
}

object CachedProviders {
    /** The first get() asks the delegate under a lock; every later get() returns that same value. */
    fun of(delegate: ValueProvider): ValueProvider = object : ValueProvider {
        private val value by lazy { delegate.get() }

        override fun get(): Any? = value
    }
}
