/*
 * Runnable that, for kind 17 only, stores second as the RecreationCallbacks token; other kinds do
 * nothing.
 */
package runnables

import recreate.RecreationCallbacks

class PairedTask(private val kind: Int, private val first: Any?, private val second: Any?) : Runnable {
    override fun run() {
        if (kind == 17) (first as RecreationCallbacks).token = second
    }
}
