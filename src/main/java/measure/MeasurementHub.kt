/*
 * Wires measurement components around a shared hub: the hub starts a worker thread, creates
 * persisted state, a log, an event recorder and a session component, and marks all four
 * initialized. Each component keeps a reference back to the hub and uses it to assert it runs on
 * the worker looper, while the ensure helpers assert that a component exists and was initialized.
 * PersistedState wraps shared-preference keys with typed defaults, EventRecorder keeps events and
 * user properties in memory, and StatusCodes maps a character to a status.
 */
package measure

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import android.util.Log

class MeasurementHub(context: Context) {
    @JvmField val appId: String = context.packageName
    /**
     * The HandlerThread is started before its looper is read, since a thread that is not yet
     * running has no looper.
     */
    @JvmField val worker = Handler(HandlerThread("Measurement Worker").apply { start() }.looper)
    @JvmField val state = PersistedState(this, context)
    @JvmField val log = AnalyticsLog(this)
    @JvmField val recorder = EventRecorder(this)
    @JvmField val session = SessionComponent(this)
    var isEnabled = true
    val activityTracker = ActivityTracker()

    init {
        // Runs after every field above is assigned, so each component exists when it is flagged.
        listOf(state, log, recorder, session).forEach { it.initialized = true }
    }

    companion object {
        private fun ensureReady(component: SessionComponent?) =
            check(component?.initialized == true) { "Component not created or not initialized" }

        @JvmStatic
        fun ensureStateReady(state: PersistedState?) = ensureReady(state)

        @JvmStatic
        fun ensureLogReady(log: AnalyticsLog?) = ensureReady(log)

        @JvmStatic
        fun ensureRecorderReady(recorder: EventRecorder?) = ensureReady(recorder)
    }
}

open class SessionComponent(@JvmField val hub: Any) {
    /**
     * Volatile so a flag set on one thread is seen by checks on another.
     */
    @Volatile
    var initialized = false

    fun checkOnWorkerThread() = check((hub as MeasurementHub).worker.looper.isCurrentThread) { "Not on worker thread" }

    fun checkInitialized() = check(initialized) { "Not initialized" }
}

class ActivityTracker {
    /**
     * Starts at construction; reset restarts it from the current elapsed realtime, which counts
     * deep sleep too.
     */
    var engagementStart = SystemClock.elapsedRealtime()

    fun reset() {
        engagementStart = SystemClock.elapsedRealtime()
    }
}

class PersistedState(hub: MeasurementHub, context: Context) : SessionComponent(hub) {
    private val preferences = context.getSharedPreferences("measurement.prefs", Context.MODE_PRIVATE)
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    @JvmField var sessionTimeout = 30 * 60 * 1000L
    @JvmField val sessionStartPending = Pref("start_new_session", false)
    @JvmField val lastActivityTime = Pref("last_activity_time", 0L)
    @JvmField val sessionId = Pref("session_id", 0L)
    @JvmField val pendingReferrer = Pref<String?>("pending_referrer", null)

    /**
     * Timed out only when strictly more than sessionTimeout has passed, e.g. last activity at 0
     * gives true at 1,800,001 and false at 1,800,000.
     */
    fun hasSessionTimedOut(now: Long) = now - lastActivityTime.get() > sessionTimeout

    inner class Pref<T>(private val key: String, private val fallback: T) {
        @Suppress("UNCHECKED_CAST")
        fun get(): T = (preferences.all[key] ?: fallback) as T

        /**
         * Writes through an editor committed with apply, which persists asynchronously.
         */
        fun set(value: T) = preferences.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Long -> putLong(key, value)
                else -> putString(key, value as String?)
            }
        }.apply()
    }
}

class AnalyticsLog(hub: MeasurementHub) : SessionComponent(hub) {
    @JvmField val verbose = Channel(Log.VERBOSE)
    @JvmField val error = Channel(Log.ERROR)

    class Channel(private val priority: Int) {
        fun log(message: String) = Log.println(priority, "Measurement", message)
        fun logWithValue(value: Any?, message: String) = log("$message: $value")
    }
}

class EventRecorder(hub: MeasurementHub) : SessionComponent(hub) {
    class Event(val appId: String, val origin: String, val name: String, val params: Bundle?, val timestamp: Long)

    val events = ArrayList<Event>()
    val userProperties = HashMap<String, Any?>()

    fun setUserProperty(timestamp: Long, value: Any?, origin: String, name: String) {
        userProperties[name] = value
    }

    fun logInternal(timestamp: Long, params: Bundle?, origin: String, name: String) =
        logEventFor((hub as MeasurementHub).appId, origin, name, params, timestamp)

    fun logEvent(origin: String, name: String, params: Bundle?, fromClient: Boolean, notify: Boolean, timestamp: Long) =
        logInternal(timestamp, params, origin, name)

    @Synchronized
    fun logEventFor(appId: String, origin: String, name: String, params: Bundle?, timestamp: Long) =
        events.add(Event(appId, origin, name, params?.let { Bundle(it) }, timestamp))
}

class MeasurementService(@JvmField val hub: MeasurementHub?) {
    /**
     * Throws IllegalStateException when no hub was given.
     */
    fun getWorker() = checkNotNull(hub) { "Measurement hub not started" }.worker
}

enum class StatusValue(val code: Char) { UNINITIALIZED('-'), DENIED('0'), GRANTED('1') }

object StatusCodes {
    @JvmStatic
    fun fromChar(code: Char) = StatusValue.values().firstOrNull { it.code == code } ?: StatusValue.UNINITIALIZED
}
