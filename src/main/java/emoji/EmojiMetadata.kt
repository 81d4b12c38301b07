/*
 * Pairs a typeface with the metadata buffer that accompanies it.
 */
package emoji

import android.graphics.Typeface
import java.nio.ByteBuffer

class EmojiMetadata(val typeface: Typeface, val metadata: ByteBuffer)
