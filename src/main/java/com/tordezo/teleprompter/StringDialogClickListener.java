/*
 * Passes a dialog, MainActivity and a stored string to the floating-window start handler for mode
 * 0, or to the board start handler for any other mode.
 */
package com.tordezo.teleprompter;

import android.app.Dialog;
import android.view.View;

public final class StringDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final MainActivity activity;
    public final String text;

    public StringDialogClickListener(Dialog dialog, MainActivity mainActivity, String str, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = mainActivity;
        // The string is fixed at construction, so every click passes the same value.
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity.onStartFloatingClick(this.dialog, this.activity, this.text, view);
                return;
            default:
                MainActivity.onStartBoardClick(this.dialog, this.activity, this.text, view);
                return;
        }
    }
}
