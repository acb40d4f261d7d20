// Stand-in for emoji2's EmojiCompat config / load callback under this scrambled name: l(Context)
// gives the config of the device's emoji font provider, b is its metadata loader, T(Throwable)
// reports a failed load.
package W

import android.content.Context

open class d_2 {
    var b: Any? = null

    open fun T(throwable: Throwable) {}

    companion object {
        // No emoji font provider exists among the stand-ins, so there is no config to give.
        @JvmStatic fun l(context: Context): d_2? = null
    }
}
