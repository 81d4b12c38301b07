/*
 * Builds the quirk list once, adding each quirk only when its load check returns true, and wraps
 * the list in QuirkSettings.
 */
package device

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk
import quirk.QuirkSettings

object QuirkRegistry {
    @JvmField val QUIRKS = QuirkSettings(
        0,
        listOfNotNull(
            if (LowMemoryQuirk.load()) LowMemoryQuirk() else null,
            if (IncorrectJpegMetadataQuirk.load()) IncorrectJpegMetadataQuirk() else null,
        ),
    )
}
