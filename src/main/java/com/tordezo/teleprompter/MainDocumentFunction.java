/*
 * Wraps three MainActivity document actions as a Function1 of a Document: 0 shows the editor, 1
 * the more menu, and any other value the start mode. It returns the handler's own result instead
 * of Unit.INSTANCE.
 */
package com.tordezo.teleprompter;

import com.tordezo.teleprompter.db.Document;

import kotlin.jvm.functions.Function1;

public final class MainDocumentFunction implements Function1 {
    public final int action;
    public final MainActivity activity;

    public MainDocumentFunction(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                return MainActivity.showEditorForDocument(this.activity, (Document) obj);
            case 1:
                return MainActivity.onMoreMenuClick(this.activity, (Document) obj);
            default:
                return MainActivity.showStartModeForDocument(this.activity, (Document) obj);
        }
    }
}
