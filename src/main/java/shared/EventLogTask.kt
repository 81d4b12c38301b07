/*
 * Logs one named event, with its params, under the given app id with origin "app" and the current
 * wall-clock time, through the measurement service's recorder. hub must be non-null, or !! throws
 * before anything is logged.
 */
package shared

import android.os.Bundle
import app.adapter.TaggedAdapter
import measure.MeasurementHub
import measure.MeasurementService

class EventLogTask(
    private val owner: TaggedAdapter,
    private val appId: String,
    private val name: String,
    private val params: Bundle?
) : Runnable {
    override fun run() {
        val recorder = (owner.target as MeasurementService).hub!!.recorder
        MeasurementHub.ensureRecorderReady(recorder)
        recorder.logEventFor(appId, "app", name, params, System.currentTimeMillis())
    }
}
