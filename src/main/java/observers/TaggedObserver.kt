/*
 * Observers bound to a ScannerHolder. On ON_CREATE, TaggedObserver takes the future from c_2.a()
 * and registers TargetedRunnable 26 with the holder as its listener, run on the activity's main
 * executor. On ON_DESTROY it shuts down the holder's executor service and closes its zzh.
 * IndexedObserver writes each received value into the holder's StateCell.
 */
package observers

import android.app.Activity
import androidx.camera.lifecycle.c_2
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.p_2
import app.compat.ScannerHolder
import com.google.mlkit.vision.barcode.internal.zzh
import dispatch.TargetedRunnable
import flow.StateCell
import java.util.concurrent.ExecutorService

class TaggedObserver(val tag: Int, val target: Any?) : LifecycleObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: p_2) {
        val holder = target as ScannerHolder
        when (event) {
            p_2.ON_CREATE -> {
                val future = c_2.a()
                future.addListener(TargetedRunnable(26, holder, future), (holder.primary as Activity).mainExecutor)
            }
            p_2.ON_DESTROY -> {
                (holder.tertiary as ExecutorService).shutdown()
                (holder.quaternary as zzh).close()
            }
            else -> {}
        }
    }
}

class IndexedObserver(val kind: Int, val target: Any?) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val cell = (target as ScannerHolder).septenary as StateCell
        // Retries compareAndSet against the value just read until it succeeds, so value replaces
        // the cell's contents even if another thread wrote in between.
        do {
            val current = cell.current()
        } while (!cell.compareAndSet(current, value))
    }
}
