package work

import tasks.TaskResult

/** Turns a finished task into the next result. */
interface TaskStep {
    fun toListResult(task: TaskResult): Any?
}
