/*
 * Shows a scrolling list of four tutorial entries, each with a localized title and description, a
 * fixed duration label and a remote video address. The list is built in onCreate and handed to
 * TutorialAdapter together with a click lambda. The adapter only reports which item was tapped,
 * and the activity opens VideoPlayerActivity with that item's address and title as extras.
 */
package com.tordezo.teleprompter

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TutorialActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ActionClickListener(2, this))

        // Durations are literal strings shown as given, not read from the videos, so replacing a
        // video means updating its duration by hand.
        val tutorials = listOf(
            TutorialItem(
                title = getString(R.string.tutorial_edit_title),
                description = getString(R.string.tutorial_edit_desc),
                duration = "00:44",
                videoUrl = "https://www.guide-videos.example/guide-video/app/teleprompter/1/new_script.mp4"
            ),
            TutorialItem(
                title = getString(R.string.tutorial_set_title),
                description = getString(R.string.tutorial_set_desc),
                duration = "00:31",
                videoUrl = "https://www.guide-videos.example/guide-video/app/teleprompter/1/edit_script.mp4"
            ),
            TutorialItem(
                title = getString(R.string.tutorial_board_title),
                description = getString(R.string.tutorial_board_desc),
                duration = "00:51",
                videoUrl = "https://www.guide-videos.example/guide-video/app/teleprompter/1/teleprompter_board.mp4"
            ),
            TutorialItem(
                title = getString(R.string.tutorial_floating_title),
                description = getString(R.string.tutorial_floating_desc),
                duration = "01:42",
                videoUrl = "https://www.guide-videos.example/guide-video/app/teleprompter/1/teleprompter_float.mp4"
            )
        )

        val rv = findViewById<RecyclerView>(R.id.rvTutorials)
        // The RecyclerView lays out no items without a layout manager; LinearLayoutManager gives a
        // vertical list by default.
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = TutorialAdapter(tutorials) { item ->
            val intent = Intent(this, VideoPlayerActivity::class.java).apply {
                // These extra keys must match the ones VideoPlayerActivity reads, and that
                // activity returns from onCreate early when video_url is missing.
                putExtra("video_url", item.videoUrl)
                putExtra("video_title", item.title)
            }
            startActivity(intent)
        }
    }
}
