/*
 * Handles playback errors for VideoPlayerActivity: an unknown error is left unhandled, while any
 * other error hides the progress bar, shows a network-failure toast and closes the activity.
 */
package com.tordezo.teleprompter

import android.media.MediaPlayer
import android.view.View
import android.widget.Toast

class VideoErrorListener(private val activity: VideoPlayerActivity) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // Returning false leaves MEDIA_ERROR_UNKNOWN unhandled, so MediaPlayer then calls its
        // completion listener.
        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            return false
        } else {
            activity.progressBar.visibility = View.GONE
            Toast.makeText(activity, "播放失败，请检查网络", Toast.LENGTH_SHORT).show()
            activity.finish()
            // Returning true marks the error handled, so MediaPlayer does not go on to call its
            // completion listener.
            return true
        }
    }
}
