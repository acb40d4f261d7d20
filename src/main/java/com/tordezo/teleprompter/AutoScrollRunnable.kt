/*
 * One tick of the board's auto-scroll loop, where each run either reposts itself on the activity's
 * handler or ends. While the activity's isScrolling flag holds, it moves the text scrollSpeed
 * pixels every 16 ms until the end of the text reaches the highlight line. At that point it posts
 * an ActionRunnable built with 3, the activity and itself, and stops reposting.
 */
package com.tordezo.teleprompter

import tasks.ActionRunnable

class AutoScrollRunnable(private val activity: BoardActivity) : Runnable {
    override fun run() {
        // Returning without reposting ends the loop.
        if (!activity.isScrolling) return

        val scrollView = activity.scrollView
        val child = scrollView.getChildAt(0)
        // The furthest scrollY possible. For example, a child 1200 px tall in an 800 px view gives
        // 400.
        val maxScroll = child.height - scrollView.height

        // Content is not taller than the view yet, so this polls every 100 ms.
        if (maxScroll <= 0) {
            activity.handler.postDelayed(this, 100)
            return
        }

        // 当前高亮线条距 ScrollView 顶部的像素距离
        val density = activity.resources.displayMetrics.density
        val hlOffset = (activity.hlBarMarginTopDp * density).toInt()

        // 内容末尾的滚动位置：content 底部到达高亮线条时的 scrollY
        val contentHeight = activity.tvContent.height
        // For example, a height of 2000, padding of 200 and an offset of 300 px give a target of
        // 1500, and the result is never negative.
        val targetScroll = (contentHeight - activity.tvContent.paddingBottom - hlOffset).coerceAtLeast(0)

        if (scrollView.scrollY >= targetScroll) {
            // 内容已滚完，调用完成回调
            activity.handler.postDelayed(ActionRunnable(3, activity, this), 0)
        } else {
            scrollView.scrollBy(0, activity.scrollSpeed)
            // Roughly one frame at 60 Hz.
            activity.handler.postDelayed(this, 16)
        }
    }
}
