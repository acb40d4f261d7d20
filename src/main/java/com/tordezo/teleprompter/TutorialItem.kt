package com.tordezo.teleprompter

/**
 * The duration is preformatted text that TutorialAdapter shows unchanged.
 */
data class TutorialItem(
    val description: String,  // 标签
    val title: String,     // 视频标题
    val duration: String,  // 时长
    val videoUrl: String   // 视频地址
)
