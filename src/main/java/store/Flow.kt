/*
 * A collectable source that also exposes its DataSource.
 */
package store

import coroutines.Continuation
import flow.DataSource
import functions.Request

interface Flow {
    fun collect(transform: Request, continuation: Continuation?): Any?
    fun getData(): DataSource
}
