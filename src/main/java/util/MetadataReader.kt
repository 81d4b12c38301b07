/*
 * Walks the OpenType table directory to the meta table, then scans that table's data maps.
 */
package util

import java.io.IOException
import java.nio.ByteBuffer

/** Finds the emoji metadata ('Emji' entry of the 'meta' table) in OpenType font bytes. */
object MetadataReader {
    private const val META_TAG = 0x6D657461 // "meta"
    private const val EMOJI_TAG = 0x456D6A69 // "Emji"

    fun read(buffer: ByteBuffer): ByteBuffer {
        // duplicate leaves the caller's position and limit untouched.
        val font = buffer.duplicate()
        // numTables is an unsigned 16-bit value at offset 4; 16-byte table records start at 12, so
        // table 2's record is at 44.
        val tables = font.getShort(4).toInt() and 0xFFFF
        for (i in 0 until tables) {
            val record = 12 + 16 * i
            if (font.getInt(record) != META_TAG) continue
            val meta = font.getInt(record + 8)
            val maps = font.getInt(meta + 12)
            for (j in 0 until maps) {
                // Data maps are 12 bytes each, starting 16 bytes into meta, and hold a tag, an
                // offset from meta and a length.
                val map = meta + 16 + 12 * j
                if (font.getInt(map) == EMOJI_TAG) {
                    val start = meta + font.getInt(map + 4)
                    // Narrows the view to exactly the Emji data so that slice covers only those
                    // bytes.
                    font.limit(start + font.getInt(map + 8)).position(start)
                    return font.slice()
                }
            }
        }
        // Reached when there is no meta table or no Emji map in it.
        throw IOException("Cannot read metadata.")
    }
}
