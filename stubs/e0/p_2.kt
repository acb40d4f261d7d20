// Stand-in for emoji2's FontRequestEmojiCompatConfig font metadata loader: e is its lock, g the
// executor it loads on.
package e0

import java.util.concurrent.Executor

abstract class p_2 : h() {
    val e = Any()
    var g: Executor? = null
}
