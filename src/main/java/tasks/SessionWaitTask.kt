/*
 * Adds a check to the control's pending result checks. When a result with sequenceId of at least
 * sessionId arrives, the check completes completer through IndexedRunnable 8 and returns true. For
 * example, with sessionId 5, sequence 4 returns false and sequence 5 completes.
 */
package tasks

import camera2.Camera2Control
import camera2.ResultCheck
import completion.CompleterAttacher
import completion.ResultCompleter
import dispatch.IndexedRunnable

class SessionWaitTask(private val control: Camera2Control, private val sessionId: Long) : CompleterAttacher {
    override fun attachCompleter(completer: ResultCompleter): Any? {
        control.resultListener.pendingChecks.add(ResultCheck { result ->
            (result.sequenceId >= sessionId).also { if (it) IndexedRunnable(8, completer).run() }
        })
        return "SessionWaitTask $sessionId"
    }
}
