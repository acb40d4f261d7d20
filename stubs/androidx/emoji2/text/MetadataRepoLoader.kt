// Stand-in for emoji2's EmojiCompat.MetadataRepoLoader: load starts loading into the callback.
package androidx.emoji2.text

abstract class MetadataRepoLoader {
    /**
     * emoji2's load takes a MetadataRepoLoaderCallback instead.
     */
    abstract fun load(callback: ForwardingLoaderCallback)
}
