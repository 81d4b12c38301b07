/*
 * Finds barcodes in an ARGB frame with ZXing and turns each hit into BarcodeData. The constructor
 * narrows the format list to the mask once. detect then runs the QR multi-reader if QR is wanted
 * and a generic multi-reader for the other formats, merging both lists. Each result's format and
 * parsed value type are mapped back to the codes described on the class, and its corner points are
 * rounded to integer pixels.
 */
package barcode

import android.graphics.Point
import com.google.zxing.BarcodeFormat.*
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.client.result.ParsedResultType.*
import com.google.zxing.client.result.ResultParser
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import kotlin.math.roundToInt
import shared.BarcodeData

/** [formats] is a mask, 0 for all: the code of FORMATS[i] is 1 shl i; the value type of TYPES[i] is i + 1 (0 unknown). */
class DetectorTask(formats: Int) {
    /**
     * Example: formats = 257 sets bits 0 and 8, keeping CODE_128 and QR_CODE; 0 keeps all thirteen
     * formats.
     */
    private val wanted = FORMATS.filterIndexed { i, _ -> formats == 0 || formats and (1 shl i) != 0 }
    /**
     * QR is taken out because it has its own reader in detect, so it is not searched twice.
     */
    private val others = wanted - QR_CODE

    /** [pixels] are ARGB, row by row. */
    fun detect(pixels: IntArray, width: Int, height: Int): List<BarcodeData> {
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        val results = ArrayList<Result>()
        if (QR_CODE in wanted) results += search { QRCodeMultiReader().decodeMultiple(image, HARDER) }
        if (others.isNotEmpty()) {
            // POSSIBLE_FORMATS limits the generic reader to the non-QR formats, while TRY_HARDER
            // is kept.
            val hints = HARDER + (DecodeHintType.POSSIBLE_FORMATS to others)
            results += search { GenericMultipleBarcodeReader(MultiFormatReader()).decodeMultiple(image, hints) }
        }
        return results.map { result ->
            val format = FORMATS.indexOf(result.barcodeFormat)
            // A format missing from FORMATS becomes -1, and a parsed type missing from TYPES
            // becomes 0, the unknown code.
            BarcodeData(
                result.text,
                if (format < 0) -1 else 1 shl format,
                TYPES.indexOf(ResultParser.parseResult(result).type) + 1,
                result.resultPoints?.filterNotNull()?.map { Point(it.x.roundToInt(), it.y.roundToInt()) }?.toTypedArray()
            )
        }
    }

    /**
     * NotFoundException means that reader found nothing, so it becomes an empty list and the other
     * reader's results are kept.
     */
    private fun search(decode: () -> Array<Result>) = try {
        decode().toList()
    } catch (e: NotFoundException) {
        emptyList()
    }

    private companion object {
        val HARDER = mapOf<DecodeHintType, Any>(DecodeHintType.TRY_HARDER to true)
        val FORMATS = listOf(CODE_128, CODE_39, CODE_93, CODABAR, DATA_MATRIX, EAN_13, EAN_8, ITF, QR_CODE, UPC_A, UPC_E, PDF_417, AZTEC)
        val TYPES = listOf(ADDRESSBOOK, EMAIL_ADDRESS, ISBN, TEL, PRODUCT, SMS, TEXT, URI, WIFI, GEO, CALENDAR)
    }
}
