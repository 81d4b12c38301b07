/*
 * Receives the barcodes found in one frame as a single list.
 */
package scanning

import shared.BarcodeData

/** Frames without a code are not reported. */
fun interface ResultHandler {
    fun onResult(codes: List<BarcodeData>)
}
