// Stand-in for emoji2's EmojiCompat.MetadataRepoLoader: k starts loading into the callback.
package e0

abstract class h {
    abstract fun k(callback: k_2)
}
