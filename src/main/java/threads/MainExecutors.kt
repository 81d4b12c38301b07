package threads

import executor.TaskExecutor

object MainExecutors {
    private val direct = object : TaskExecutor {
        override fun execute(command: Runnable) = command.run()
    }

    @JvmStatic
    fun directExecutor(): TaskExecutor = direct
}
