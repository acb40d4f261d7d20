/*
 * Sends clicks on MainActivity controls to a handler chosen by action code: 0 new document, 1
 * more, 2 import, and any other value the board handler.
 */
package com.tordezo.teleprompter;

import android.view.View;

public final class MainClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every value outside 0 to 2 runs the board handler, so an unexpected action code still
        // opens the board.
        switch (this.action) {
            case 0:
                MainActivity.onNewDocumentClick(this.activity, view);
                return;
            case 1:
                MainActivity.onMoreClick(this.activity, view);
                return;
            case 2:
                MainActivity.onImportClick(this.activity, view);
                return;
            default:
                MainActivity.onBoardClick(this.activity, view);
                return;
        }
    }
}
