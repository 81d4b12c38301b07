package shared

import futures.ImmediateFuture

object FutureLists {
    /** A future already completed with [list]. */
    @JvmStatic
    fun forList(list: List<*>): Any = ImmediateFuture(list)
}
