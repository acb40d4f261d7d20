/*
 * Once the media is prepared, hides the loading progress bar, turns looping off, starts playback
 * through the activity's VideoView and registers a VideoSizeListener.
 */
package com.tordezo.teleprompter

import android.media.MediaPlayer
import android.view.View

class VideoPreparedListener(private val activity: VideoPlayerActivity) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        activity.progressBar.visibility = View.GONE
        mp.isLooping = false
        activity.videoView.start()
        mp.setOnVideoSizeChangedListener(VideoSizeListener())
    }
}
