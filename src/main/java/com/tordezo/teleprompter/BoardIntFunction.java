/*
 * Adapts an Integer callback to one of three BoardActivity colour handlers by mode: 0 text colour,
 * 1 Hl bar colour, and any other value background colour.
 */
package com.tordezo.teleprompter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BoardIntFunction implements Function1 {
    public final int mode;
    public final BoardActivity activity;

    public BoardIntFunction(BoardActivity boardActivity, int mode) {
        this.mode = mode;
        this.activity = boardActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-Integer argument throws ClassCastException, and a null argument throws
        // NullPointerException when it is unboxed.
        int intValue = ((Integer) obj).intValue();
        switch (this.mode) {
            case 0:
                BoardActivity.onTextColorChanged(this.activity, intValue);
                // Each branch returns Unit.INSTANCE, the result a Kotlin Function1 with no value
                // expects.
                return Unit.INSTANCE;
            case 1:
                BoardActivity.onHlBarColorChanged(this.activity, intValue);
                return Unit.INSTANCE;
            default:
                BoardActivity.onBgColorChanged(this.activity, intValue);
                return Unit.INSTANCE;
        }
    }
}
