/*
 * Plays one video in a VideoView with a MediaController, taking the address from the launching
 * intent. Preparation and error events go to separate listener objects, which are given this
 * activity. Playback is paused in onPause and stopped in onDestroy.
 */
package com.tordezo.teleprompter

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.VideoView
import androidx.activity.ComponentActivity

class VideoPlayerActivity : ComponentActivity() {

    internal lateinit var videoView: VideoView
    internal lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)

        // Without a video_url extra, onCreate ends here, before the views, the listeners and the
        // URI are set up.
        val videoUrl = intent.getStringExtra("video_url") ?: return
        intent.getStringExtra("video_title")

        videoView = findViewById(R.id.videoView)
        progressBar = findViewById(R.id.progressBar)

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(ActionClickListener(3, this))

        val mediaController = MediaController(this).apply {
            // Anchoring to the VideoView places the playback controls over it.
            setAnchorView(videoView)
        }
        videoView.setMediaController(mediaController)
        videoView.setVideoURI(Uri.parse(videoUrl))
        videoView.setOnPreparedListener(VideoPreparedListener(this))
        videoView.setOnErrorListener(VideoErrorListener(this))
        videoView.requestFocus()
    }

    override fun onPause() {
        super.onPause()
        // videoView stays uninitialized when no video URL was passed
        if (::videoView.isInitialized && videoView.isPlaying) videoView.pause()
    }

    override fun onDestroy() {
        // stopPlayback runs before super.onDestroy and releases the underlying player.
        if (::videoView.isInitialized) videoView.stopPlayback()
        super.onDestroy()
    }
}
