/*
 * Dependency holders for event uploading. AlarmPlanner is a WorkPlanner built from a context,
 * event storage and a clock. EventUploader bundles the backends, storage, planner, executor,
 * guard, both clocks and metrics storage it receives.
 */
package scheduling

import android.content.Context
import backend.BackendLookup
import clock.TaggedClock
import persistence.EventStorage
import persistence.MetricsStorage
import support.TaggedProvider
import sync.SyncGuard
import java.util.concurrent.Executor

interface WorkPlanner

class AlarmPlanner(val context: Context, val storage: EventStorage, val clock: TaggedClock) : WorkPlanner

class EventUploader(
    val context: Context,
    val backends: BackendLookup,
    val storage: EventStorage,
    val planner: WorkPlanner,
    val executor: Executor,
    val guard: SyncGuard,
    val wallClock: TaggedClock,
    val uptimeClock: TaggedProvider,
    val metrics: MetricsStorage,
)
