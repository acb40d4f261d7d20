// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback: onFailed(Throwable) reports a
// failed load.
package androidx.emoji2.text

open class MetadataRepoLoaderCallback {
    /**
     * Empty and open here; emoji2 declares onFailed abstract.
     */
    open fun onFailed(throwable: Throwable) {}
}
