// Stand-ins for three camera2 device quirks; the device rule of each (from Build) is this stand-in's own.
package androidx.camera.camera2.internal.compat.quirk

import android.os.Build
import quirk.Quirk

class ExtraSupportedSurfaceCombinationsQuirk : Quirk {
    companion object {
        fun load() = Build.BRAND.equals("google", ignoreCase = true) && Build.VERSION.SDK_INT >= 33
    }
}

class ExtraCroppingQuirk : Quirk {
    companion object {
        fun load() = Build.BRAND.equals("samsung", ignoreCase = true) && Build.VERSION.SDK_INT < 23
    }
}

class SmallDisplaySizeQuirk : Quirk {
    companion object {
        fun load() = Build.MODEL.contains("mini", ignoreCase = true)
    }
}
