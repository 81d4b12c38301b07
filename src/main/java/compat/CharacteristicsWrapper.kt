/*
 * Wraps camera characteristics in a holder and reads keys by casting the holder's X back to
 * CameraCharacteristics.
 */
package compat

import android.hardware.camera2.CameraCharacteristics
import androidx.lifecycle.J_2

class CharacteristicsWrapper(characteristics: CameraCharacteristics) {
    @JvmField val impl = J_2(0, characteristics)

    fun <T> get(key: CameraCharacteristics.Key<T>): T? = (impl.X as CameraCharacteristics).get(key)
}
