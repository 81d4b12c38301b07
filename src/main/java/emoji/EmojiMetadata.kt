package emoji

import android.graphics.Typeface
import java.nio.ByteBuffer

/** The emoji font and the metadata table read from it. */
class EmojiMetadata(@JvmField val typeface: Typeface, @JvmField val metadata: ByteBuffer)
