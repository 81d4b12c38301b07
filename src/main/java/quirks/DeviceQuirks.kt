/*
 * Builds the quirk list once, on first access to DeviceQuirks, adding each camera quirk only if
 * its load() check passes. listOfNotNull drops the others, so a device that needs none gets an
 * empty list.
 */
package quirks

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import quirk.QuirkSettings

object DeviceQuirks {
    val QUIRKS = QuirkSettings(
        0,
        listOfNotNull(
            if (ExtraSupportedSurfaceCombinationsQuirk.load()) ExtraSupportedSurfaceCombinationsQuirk() else null,
            if (ExtraCroppingQuirk.load()) ExtraCroppingQuirk() else null,
            if (SmallDisplaySizeQuirk.load()) SmallDisplaySizeQuirk() else null,
        ),
    )
}
