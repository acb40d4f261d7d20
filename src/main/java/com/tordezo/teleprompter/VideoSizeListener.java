/*
 * Accepts video-size changes from a MediaPlayer and does nothing with them.
 */
package com.tordezo.teleprompter;

import android.media.MediaPlayer;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    @Override // android.media.MediaPlayer.OnVideoSizeChangedListener
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }
}
