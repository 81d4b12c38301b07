/*
 * Layers device wrappers on CameraDeviceBase; both only pass the device and parameters through.
 */
package cameracompat

import android.hardware.camera2.CameraDevice
import androidx.lifecycle.J_2
import shared.CameraDeviceBase

open class CameraDeviceApi24(device: CameraDevice, params: J_2?) : CameraDeviceBase(device, params)

class CameraDeviceApi28(device: CameraDevice, params: J_2?) : CameraDeviceApi24(device, params)
