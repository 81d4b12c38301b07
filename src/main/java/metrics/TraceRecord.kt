package metrics

import android.os.SystemClock

enum class AppStateKind { UNKNOWN, FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND }

class TraceRecord(@JvmField val name: String, @JvmField val startNanos: Long, @JvmField val durationNanos: Long)

class TraceRecordBuilder(private val name: String, private val startNanos: Long) {
    fun build() = TraceRecord(name, startNanos, SystemClock.elapsedRealtimeNanos() - startNanos)
}
