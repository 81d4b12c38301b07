// Stand-ins for two device quirks of the camera library; their device rules are these stand-ins' own.
package androidx.camera.core.internal.compat.quirk

import android.os.Build
import quirk.Quirk

class LowMemoryQuirk : Quirk {
    companion object {
        fun load() = Build.SUPPORTED_64_BIT_ABIS.isEmpty()
    }
}

class IncorrectJpegMetadataQuirk : Quirk {
    companion object {
        fun load() = Build.BRAND.equals("samsung", ignoreCase = true) && Build.VERSION.SDK_INT < 24
    }
}
