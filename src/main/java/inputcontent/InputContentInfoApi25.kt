/*
 * Wraps the platform InputContentInfo, available from API 25, built from a content URI, a
 * description and a link URI.
 */
package inputcontent

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

class InputContentInfoApi25(contentUri: Uri, description: ClipDescription, linkUri: Uri) {
    val info = InputContentInfo(contentUri, description, linkUri)
}
