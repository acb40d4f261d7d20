/*
 * Passes a colour-chip click to BoardActivity for mode 0, or to FloatingWindowService for any
 * other mode. Along with it go the chip list, a view, the colour, a stroke width and the callback
 * captured at construction.
 */
package com.tordezo.teleprompter;

import android.content.ContextWrapper;
import android.view.View;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ListClickListener implements View.OnClickListener {
    public final int mode;
    public final ArrayList chips;
    public final View view;
    /**
     * Typed as ContextWrapper so that both an activity and a service fit; each case casts it to
     * its concrete owner, and a mismatch throws ClassCastException.
     */
    public final ContextWrapper wrapper;
    public final int colorRgb;
    public final int strokeWidth;
    public final Function1 callback;

    public ListClickListener(ArrayList arrayList, View view, ContextWrapper contextWrapper, int colorRgb, int strokeWidth, Function1 function1, int mode) {
        this.mode = mode;
        this.chips = arrayList;
        this.view = view;
        this.wrapper = contextWrapper;
        this.colorRgb = colorRgb;
        this.strokeWidth = strokeWidth;
        this.callback = function1;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The stored view and the clicked view are separate arguments, and the clicked
                // view comes last.
                BoardActivity.onColorChipClicked(this.chips, this.view, (BoardActivity) this.wrapper, this.colorRgb, this.strokeWidth, this.callback, view);
                return;
            default:
                FloatingWindowService.onColorChipClicked(this.chips, this.view, (FloatingWindowService) this.wrapper, this.colorRgb, this.strokeWidth, this.callback, view);
                return;
        }
    }
}
