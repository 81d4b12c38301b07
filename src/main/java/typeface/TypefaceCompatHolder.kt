/*
 * Builds a Typeface from the first font result with an OK code, reading its file through the
 * content resolver.
 */
package typeface

import android.content.Context
import android.graphics.Typeface
import android.provider.FontsContract
import java.io.IOException

object TypefaceCompatHolder {
    val impl = FontFileTypefaces()

    class FontFileTypefaces {
        fun createFromFontInfo(context: Context, fonts: Array<FontsContract.FontInfo>, style: Int): Typeface? {
            val font = fonts.firstOrNull { it.resultCode == FontsContract.Columns.RESULT_CODE_OK } ?: return null
            return try {
                context.contentResolver.openFileDescriptor(font.uri, "r")?.use {
                    // Italic if the font is italic or the requested style has the ITALIC bit; for
                    // example, BOLD_ITALIC sets it.
                    Typeface.Builder(it.fileDescriptor).setWeight(font.weight).setItalic(font.isItalic || style and Typeface.ITALIC != 0).build()
                }
            } catch (e: IOException) {
                null
            }
        }
    }
}
