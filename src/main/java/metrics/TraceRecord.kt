/*
 * Durations are measured on SystemClock.elapsedRealtimeNanos, so startNanos must come from that
 * clock. For example, a start of 1000 and a build at 5000 give 4000 ns.
 */
package metrics

import android.os.SystemClock

enum class AppStateKind { FOREGROUND_BACKGROUND }

class TraceRecord(val name: String, val startNanos: Long, val durationNanos: Long)

class TraceRecordBuilder(private val name: String, private val startNanos: Long) {
    fun build() = TraceRecord(name, startNanos, SystemClock.elapsedRealtimeNanos() - startNanos)
}
