/*
 * Runs posted tasks in order on one named daemon thread, which does not keep the process alive.
 */
package tasks

import java.util.concurrent.Executors

class TaskLoop(name: String) {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }

    fun post(task: Runnable) = executor.execute(task)
}
