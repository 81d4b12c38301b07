package scanning

import shared.BarcodeData

/** Receives the codes decoded from one frame; frames without a code are not reported. */
fun interface ResultHandler {
    fun onResult(codes: List<BarcodeData>)
}
