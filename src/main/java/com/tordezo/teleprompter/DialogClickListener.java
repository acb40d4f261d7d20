/*
 * Forwards a click, together with a dialog and MainActivity, to either the privacy decline handler
 * or the privacy agree handler.
 */
package com.tordezo.teleprompter;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final MainActivity activity;

    /**
     * The two constructors differ only in the order of their arguments, and that order sets the
     * mode: (Dialog, MainActivity) gives 0, decline.
     */
    public DialogClickListener(Dialog dialog, MainActivity mainActivity) {
        this.mode = 0;
        this.dialog = dialog;
        this.activity = mainActivity;
    }

    /**
     * (MainActivity, Dialog) gives 1, agree, so swapping the arguments flips the outcome.
     */
    public DialogClickListener(MainActivity mainActivity, Dialog dialog) {
        this.mode = 1;
        this.activity = mainActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity.onPrivacyDeclineClick(this.dialog, this.activity, view);
                return;
            default:
                MainActivity.onPrivacyAgreeClick(this.dialog, this.activity, view);
                return;
        }
    }
}
