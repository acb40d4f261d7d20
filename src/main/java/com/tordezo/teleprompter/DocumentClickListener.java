/*
 * Uses one listener class for three owners: mode 0 selects a Document in BoardActivity, mode 1
 * selects it in FloatingWindowService, and any other mode passes a TutorialItem to the
 * TutorialAdapter's onItemClick function.
 */
package com.tordezo.teleprompter;

import android.view.View;

import com.tordezo.teleprompter.db.Document;

public final class DocumentClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Both fields are Object because their types depend on mode; a target or item that does not
     * match the mode throws ClassCastException on click.
     */
    public final Object target;
    public final Object document;

    public DocumentClickListener(int mode, Object target, Object document) {
        this.mode = mode;
        this.target = target;
        this.document = document;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                BoardActivity.onDocumentSelected((BoardActivity) this.target, (Document) this.document, view);
                return;
            case 1:
                FloatingWindowService.selectDocument((FloatingWindowService) this.target, (Document) this.document, view);
                return;
            default:
                ((TutorialAdapter) this.target).onItemClick.invoke((TutorialItem) this.document);
                return;
        }
    }
}
