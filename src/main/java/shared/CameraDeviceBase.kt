/*
 * Base class pairing a camera2 CameraDevice with an optional J_2 value.
 */
package shared

import android.hardware.camera2.CameraDevice
import androidx.lifecycle.J_2

open class CameraDeviceBase(val device: CameraDevice, val params: J_2?)
