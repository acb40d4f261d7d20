/*
 * Turns an Integer setting value into a call on one of nine BoardActivity handlers, each also
 * given the TextView fixed at construction. Modes 0 to 7 select scroll speed, restart delay,
 * window alpha, background alpha, font size, line spacing, Hl margin top and Hl height, and any
 * other mode handles Hl alpha. It has the Function1 shape that the seek-bar listeners in this
 * package call with a bar's progress.
 */
package com.tordezo.teleprompter;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BoardTextFunction implements Function1 {
    public final int mode;
    public final BoardActivity activity;
    public final TextView view;

    public BoardTextFunction(BoardActivity boardActivity, TextView textView, int mode) {
        this.mode = mode;
        this.activity = boardActivity;
        this.view = textView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Unboxing fails with ClassCastException for a non-Integer argument and with
        // NullPointerException for null.
        int intValue = ((Integer) obj).intValue();
        switch (this.mode) {
            case 0:
                BoardActivity.onScrollSpeedChanged(this.activity, this.view, intValue);
                return Unit.INSTANCE;
            case 1:
                BoardActivity.onRestartDelayChanged(this.activity, this.view, intValue);
                return Unit.INSTANCE;
            case 2:
                BoardActivity.onWindowAlphaChanged(this.activity, this.view, intValue);
                return Unit.INSTANCE;
            case 3:
                BoardActivity.onBgAlphaChanged(this.activity, this.view, intValue);
                return Unit.INSTANCE;
            case 4:
                BoardActivity.onFontSizeChanged(this.activity, this.view, intValue);
                return Unit.INSTANCE;
            case 5:
                BoardActivity.onLineSpacingChanged(this.activity, this.view, intValue);
                return Unit.INSTANCE;
            case 6:
                BoardActivity.onHlMarginTopChanged(this.activity, this.view, intValue);
                return Unit.INSTANCE;
            case 7:
                BoardActivity.onHlHeightChanged(this.activity, this.view, intValue);
                return Unit.INSTANCE;
            // The default catches every mode other than 0 to 7, so mode 8 and any out-of-range
            // value both reach onHlAlphaChanged.
            default:
                BoardActivity.onHlAlphaChanged(this.activity, this.view, intValue);
                return Unit.INSTANCE;
        }
    }
}
