/*
 * Receives a result on success or the error on failure.
 */
package futures

interface ResultCallback {
    fun onSuccess(result: Any?)
    fun onError(e: Throwable)
}
