package result

import android.content.Intent

/** The outcome of an activity launch. */
class LaunchResult(@JvmField val resultCode: Int, @JvmField val data: Intent?)

/** Activity-result callback, also an observer of values and errors. */
interface ResultCallback {
    fun onResult(result: Any?)

    fun onNext(value: Any?)

    fun onError(throwable: Throwable)
}
