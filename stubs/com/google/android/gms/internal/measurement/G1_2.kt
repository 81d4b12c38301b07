// Stand-in for the measurement library's typed config flag: it keeps its factory, name, default value and type.
package com.google.android.gms.internal.measurement

import app.camera.ZoomStateImpl

/** A flag of factory's store (its target Uri); type 0 long, 1 boolean, 3 string. */
class G1_2(val factory: ZoomStateImpl, @JvmField val name: String, val defaultValue: Any?, @JvmField val type: Int)
