/*
 * Sends a click to CreateDocumentActivity's cancel handler when the mode is 0, and to its save
 * handler for every other mode.
 */
package com.tordezo.teleprompter;

import android.view.View;

public final class CreateDocumentClickListener implements View.OnClickListener {
    public final int mode;
    public final CreateDocumentActivity activity;

    public CreateDocumentClickListener(CreateDocumentActivity createDocumentActivity, int mode) {
        this.mode = mode;
        this.activity = createDocumentActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CreateDocumentActivity.onCancelClick(this.activity, view);
                return;
            // Any non-zero mode, including a negative one, saves, so a wrong mode value saves
            // rather than cancels.
            default:
                CreateDocumentActivity.onSaveClick(this.activity, view);
                return;
        }
    }
}
