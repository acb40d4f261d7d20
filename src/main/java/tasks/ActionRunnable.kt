/*
 * Holds an action for a mode and its target object, to be run later from a handler; only mode 3
 * does anything, and every other mode does nothing.
 */
package tasks

import com.tordezo.teleprompter.BoardActivity
import com.tordezo.teleprompter.R

/**
 * Posted by a scroll runnable at the end of the text. Mode 3 is the board's end of a pass: it loops
 * back to the top and goes on, or stops and shows the play icon and the bars.
 */
class ActionRunnable(private val mode: Int, private val target: Any, private val runnable: Runnable) : Runnable {
    override fun run() {
        when (mode) {
            3 -> {
                val activity = target as BoardActivity
                if (activity.isLoopEnabled) {
                    // Scrolling to the top before reposting makes the runnable start its next pass
                    // from there after 16 ms.
                    activity.scrollView.scrollTo(0, 0)
                    activity.handler.postDelayed(runnable, 16)
                } else {
                    activity.isScrolling = false
                    activity.btnPlayPause.setImageResource(R.drawable.ic_play)
                    activity.showBars()
                }
            }
        }
    }
}
