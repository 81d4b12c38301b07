/*
 * Receives either a completed value or the failure that ended the work.
 */
package futures

interface CompletionCallback {
    fun complete(value: Any?)
    fun fail(throwable: Throwable)
}
