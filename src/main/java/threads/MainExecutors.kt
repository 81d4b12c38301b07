/*
 * Hands out a single TaskExecutor that runs each task immediately on the calling thread.
 */
package threads

import executor.TaskExecutor

object MainExecutors {
    private val direct = TaskExecutor { it.run() }

    @JvmStatic
    fun directExecutor(): TaskExecutor = direct
}
