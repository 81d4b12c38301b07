/*
 * Maps a content URI's whole file into memory read-only, returning null if it cannot be opened or
 * read.
 */
package util

import android.content.Context
import android.net.Uri
import java.io.FileInputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

object MappedFiles {
    fun map(context: Context, uri: Uri): ByteBuffer? = try {
        // The descriptor and stream close after mapping, and the buffer stays valid because a
        // FileChannel mapping does not depend on its channel staying open.
        context.contentResolver.openFileDescriptor(uri, "r")?.use { descriptor ->
            FileInputStream(descriptor.fileDescriptor).use {
                it.channel.map(FileChannel.MapMode.READ_ONLY, 0, it.channel.size())
            }
        }
    } catch (e: IOException) {
        null
    }
}
