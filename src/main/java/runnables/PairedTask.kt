package runnables

import recreate.RecreationCallbacks

class PairedTask(private val kind: Int, private val a: Any?, private val b: Any?) : Runnable {
    override fun run() {
        if (kind == 17) (a as RecreationCallbacks).token = b
    }
}
