// Stand-in for the performance app-start trace and its transport, which keeps what it gets (no server here).
package com.google.firebase.perf.metrics

import android.os.SystemClock
import dispatch.TargetedRunnable
import java.util.concurrent.Executor
import metrics.AppStateKind
import metrics.TraceRecord
import metrics.TraceRecordBuilder

class AppStartTrace(@JvmField val X: TraceTransport, private val executor: Executor) {
    private val startNanos = SystemClock.elapsedRealtimeNanos()

    fun onAppStarted() = executor.execute(TargetedRunnable(21, this, TraceRecordBuilder("_as", startNanos)))
}

class TraceTransport {
    @JvmField val sent = ArrayList<Pair<TraceRecord, AppStateKind>>()

    fun c(record: TraceRecord, state: AppStateKind) = synchronized(sent) { sent.add(record to state) }
}
