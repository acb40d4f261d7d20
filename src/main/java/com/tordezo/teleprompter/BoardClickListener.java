/*
 * Sends each click on a BoardActivity control to the matching static handler, chosen by the mode
 * fixed at construction. Modes 0 to 7 each map to one handler, and any other value goes to
 * onSettingsCloseClicked, so this one class serves nine buttons. Every handler gets the activity
 * and the clicked view.
 */
package com.tordezo.teleprompter;

import android.view.View;

public final class BoardClickListener implements View.OnClickListener {
    public final int mode;
    public final BoardActivity activity;

    public BoardClickListener(BoardActivity boardActivity, int mode) {
        this.mode = mode;
        this.activity = boardActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The mode never changes after construction, so a given instance always runs the same
        // handler; each button needs its own instance.
        switch (this.mode) {
            case 0:
                BoardActivity.onDismissOverlayClicked(this.activity, view);
                return;
            case 1:
                BoardActivity.onPlayTouchOverlayClicked(this.activity, view);
                return;
            case 2:
                BoardActivity.onBackClicked(this.activity, view);
                return;
            case 3:
                BoardActivity.onSettingsToggleClicked(this.activity, view);
                return;
            case 4:
                BoardActivity.onPlayPauseClicked(this.activity, view);
                return;
            case 5:
                BoardActivity.onBookListToggleClicked(this.activity, view);
                return;
            case 6:
                BoardActivity.onOrientationToggleClicked(this.activity, view);
                return;
            case 7:
                BoardActivity.onBookListCloseClicked(this.activity, view);
                return;
            default:
                BoardActivity.onSettingsCloseClicked(this.activity, view);
                return;
        }
    }
}
