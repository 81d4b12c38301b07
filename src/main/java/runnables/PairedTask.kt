package runnables

import recreate.RecreationCallbacks

class PairedTask(private val kind: Int, private val a: Any?, private val b: Any?) : Runnable {
    /** Kind 17: hands the token b of the instance being recreated to the callbacks a. */
    override fun run() {
        if (kind == 17) (a as RecreationCallbacks).token = b
    }
}
