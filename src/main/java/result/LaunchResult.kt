/*
 * Pairs an activity result code with its optional Intent, and declares callbacks for results,
 * values and errors.
 */
package result

import android.content.Intent

class LaunchResult(@JvmField val resultCode: Int, @JvmField val data: Intent?)

interface ResultCallback {
    fun onResult(result: Any?)
    fun onNext(value: Any?)
    fun onError(throwable: Throwable)
}
