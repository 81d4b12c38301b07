/*
 * Declares a closable source of cursors queried by content URI, projection and arguments.
 */
package app.compat

import android.database.Cursor
import android.net.Uri

interface ContentQueryWrapper {
    fun queryProvider(uri: Uri, projection: Array<String>?, queryArgs: Array<String>?): Cursor?
    fun close()
}
