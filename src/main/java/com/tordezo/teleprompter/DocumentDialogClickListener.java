/*
 * Carries a dialog, MainActivity and a Document into a menu choice. Mode 0 calls onEditMenuClick
 * and any other mode calls onDeleteMenuClick, each with all three plus the clicked view.
 */
package com.tordezo.teleprompter;

import android.app.Dialog;
import android.view.View;

import com.tordezo.teleprompter.db.Document;

public final class DocumentDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;
    public final MainActivity activity;
    public final Document document;

    public DocumentDialogClickListener(Dialog dialog, MainActivity mainActivity, Document document, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.activity = mainActivity;
        // The document is fixed at construction, so the handler always acts on that document,
        // whichever mode runs.
        this.document = document;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                MainActivity.onEditMenuClick(this.dialog, this.activity, this.document, view);
                return;
            default:
                MainActivity.onDeleteMenuClick(this.dialog, this.activity, this.document, view);
                return;
        }
    }
}
