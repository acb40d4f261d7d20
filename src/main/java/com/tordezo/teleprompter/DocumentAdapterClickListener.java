/*
 * Links one Document to a click on a DocumentAdapter row. The adapter, the document and the view
 * go to one of three static ViewHolder handlers: mode 0 item click, mode 1 more click, and any
 * other mode start click.
 */
package com.tordezo.teleprompter;

import android.view.View;

import com.tordezo.teleprompter.db.Document;

public final class DocumentAdapterClickListener implements View.OnClickListener {
    public final int mode;
    public final DocumentAdapter adapter;
    public final Document document;

    public DocumentAdapterClickListener(DocumentAdapter documentAdapter, Document document, int mode) {
        this.mode = mode;
        this.adapter = documentAdapter;
        // The document is captured when the listener is made, so the click acts on that document.
        this.document = document;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                DocumentAdapter.ViewHolder.bindItemClick(this.adapter, this.document, view);
                return;
            case 1:
                DocumentAdapter.ViewHolder.bindMoreClick(this.adapter, this.document, view);
                return;
            default:
                DocumentAdapter.ViewHolder.bindStartClick(this.adapter, this.document, view);
                return;
        }
    }
}
