/*
 * An Executor that can be written as a lambda.
 */
package executor

import java.util.concurrent.Executor

fun interface TaskExecutor : Executor
