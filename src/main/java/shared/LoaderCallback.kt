/*
 * Delivers emoji metadata once loaded, or a possibly null throwable on failure.
 */
package shared

import emoji.EmojiMetadata

interface LoaderCallback {
    fun onLoaded(metadata: EmojiMetadata)
    fun onFailed(throwable: Throwable?)
}
