/*
 * Wraps a list in an ImmediateFuture for callers that expect a future.
 */
package shared

import futures.ImmediateFuture

object FutureLists {
    @JvmStatic
    fun forList(list: List<*>) = ImmediateFuture(list)
}
