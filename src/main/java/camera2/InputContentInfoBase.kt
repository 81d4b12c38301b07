/*
 * Holds a content URI, its clip description and a link URI.
 */
package camera2

import android.content.ClipDescription
import android.net.Uri

class InputContentInfoBase(val contentUri: Uri, val description: ClipDescription, val linkUri: Uri)
