// Stand-in for the crash reporter's user metadata: writes rollout entries to a session file.
package com.google.firebase.crashlytics.internal.metadata

import dispatch.TargetedRunnable
import java.io.File
import java.util.concurrent.Executor

class UserMetadata(private val directory: File, private val sessionId: String, private val worker: Executor) {
    fun updateRolloutsState(entries: List<*>) = worker.execute(TargetedRunnable(20, this, entries))

    companion object {
        fun b(meta: UserMetadata, entries: List<*>) {
            File(meta.directory, "${meta.sessionId}.rollouts").writeText(entries.joinToString("\n"))
        }
    }
}
