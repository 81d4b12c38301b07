// Stand-in for the measurement library's typed config flag; stored values come from the map g, not a content provider.
package com.google.android.gms.internal.measurement

import app.camera.ZoomStateImpl
import java.util.concurrent.ConcurrentHashMap

/** A flag of factory's store (its target Uri); type 0 long, 1 boolean, 3 string. */
class G1_2(@JvmField val factory: ZoomStateImpl, @JvmField val name: String, @JvmField val defaultValue: Any?, @JvmField val type: Int) {
    fun get(): Any? {
        val stored = g[factory.target]?.get(name) ?: return defaultValue
        return when (type) {
            0 -> stored.toLong()
            1 -> stored.toBoolean()
            else -> stored
        }
    }

    companion object {
        @JvmField
        val g = ConcurrentHashMap<Any, Map<String, String>>()
    }
}
