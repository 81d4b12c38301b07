package executor

import java.util.concurrent.Executor

interface TaskExecutor : Executor
