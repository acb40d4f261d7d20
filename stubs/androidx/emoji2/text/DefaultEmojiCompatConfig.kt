// Stand-in for emoji2's DefaultEmojiCompatConfig: create(Context) gives the config of the device's
// emoji font provider.
package androidx.emoji2.text

import android.content.Context

object DefaultEmojiCompatConfig {
    // No emoji font provider exists among the stand-ins, so there is no config to give.
    @JvmStatic fun create(context: Context): FontRequestEmojiCompatConfig? = null
}
