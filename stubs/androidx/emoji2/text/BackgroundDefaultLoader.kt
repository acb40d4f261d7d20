// Stand-in for emoji2's EmojiCompatInitializer.BackgroundDefaultLoader: context is the context an
// emoji load starts from.
package androidx.emoji2.text

import android.content.Context

open class BackgroundDefaultLoader(val context: Context)
