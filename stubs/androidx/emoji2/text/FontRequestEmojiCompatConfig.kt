// Stand-in for emoji2's FontRequestEmojiCompatConfig, the EmojiCompat config of the device's emoji
// font provider: metadataLoader is its metadata loader.
package androidx.emoji2.text

open class FontRequestEmojiCompatConfig {
    var metadataLoader: MetadataRepoLoader? = null
}
