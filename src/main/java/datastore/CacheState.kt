/*
 * Orders cache states by version. Uninitialized is -1, a final state is Int.MAX_VALUE and so sits
 * above every other version, and data or read failures carry their own version.
 */
package datastore

abstract class CacheState(val version: Int)

class UninitializedState private constructor() : CacheState(-1) {
    companion object {
        val INSTANCE = UninitializedState()
    }
}

class DataState(val value: Any?, val hashCode: Int, version: Int) : CacheState(version)

class ReadFailedState(val readException: Throwable, version: Int) : CacheState(version)

class FinalState(val finalException: Throwable) : CacheState(Int.MAX_VALUE)
