/*
 * One-method contract that turns a task result into a nullable list result.
 */
package work

import tasks.TaskResult

interface TaskStep {
    fun toListResult(task: TaskResult): Any?
}
