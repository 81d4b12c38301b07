/*
 * Exposes a ContentInfo together with its clip, source and flags.
 */
package content

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoSource {
    val contentInfo: ContentInfo
    val clip: ClipData
    val source: Int
    val flags: Int
}
