// Stand-ins for two device quirks of the camera library; their device rules are these stand-ins' own.
package androidx.camera.core.internal.compat.quirk

import android.os.Build
import quirk.Quirk

/** A device with only 32-bit ABIs. */
class LowMemoryQuirk : Quirk {
    companion object {
        @JvmStatic
        fun load(): Boolean = Build.SUPPORTED_64_BIT_ABIS.isEmpty()
    }
}

/** A Samsung device before API 24. */
class IncorrectJpegMetadataQuirk : Quirk {
    companion object {
        @JvmStatic
        fun load(): Boolean = Build.BRAND.equals("samsung", ignoreCase = true) && Build.VERSION.SDK_INT < 24
    }
}
