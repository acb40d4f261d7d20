// Stand-in for emoji2's FontRequestEmojiCompatConfig.FontRequestMetadataLoader: lock is its lock,
// executor the executor it loads on.
package androidx.emoji2.text

import java.util.concurrent.Executor

abstract class FontRequestMetadataLoader : MetadataRepoLoader() {
    val lock = Any()
    var executor: Executor? = null
}
