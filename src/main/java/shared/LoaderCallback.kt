package shared

import emoji.EmojiMetadata

/** Result of an emoji metadata load. */
interface LoaderCallback {
    fun onLoaded(metadata: EmojiMetadata)

    fun onFailed(throwable: Throwable?)
}
