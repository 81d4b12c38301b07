/*
 * Gathers the values of its input futures into one list in input order, completing once every
 * input has finished.
 */
package futures

import app.concurrent.ListenableTask
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

/** The list of its inputs' values; unless all must succeed, a failed or cancelled input gives null. */
class FutureCombiner(
    futures: List<ListenableTask>,
    allMustSucceed: Boolean,
    executor: Executor,
) : SettableTask(futures) {
    init {
        val values = arrayOfNulls<Any?>(futures.size)
        val pending = AtomicInteger(futures.size)
        // With no inputs no listener ever fires, so the empty list is set here.
        if (futures.isEmpty()) set(ArrayList<Any?>())
        futures.forEachIndexed { index, future ->
            future.addListener({
                try {
                    values[index] = future.get()
                } catch (e: Exception) {
                    // With allMustSucceed the first failure fails this task, and the later set is
                    // then refused.
                    if (allMustSucceed) setException((e as? ExecutionException)?.cause ?: e)
                }
                // E.g. with three inputs, the last to finish brings the count from 1 to 0 and sets
                // the list.
                if (pending.decrementAndGet() == 0) set(ArrayList(values.asList()))
            }, executor)
        }
    }
}
