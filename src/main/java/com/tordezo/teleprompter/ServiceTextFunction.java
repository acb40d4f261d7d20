/*
 * Does the same job as BoardTextFunction for the floating window. An Integer setting value and a
 * stored TextView go to one of nine FloatingWindowService handlers in the same mode order: 0
 * scroll speed through 7 Hl height, and anything else Hl alpha. The handler's result is passed
 * back instead of Unit.INSTANCE.
 */
package com.tordezo.teleprompter;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;

public final class ServiceTextFunction implements Function1 {
    public final int mode;
    public final FloatingWindowService service;
    public final TextView view;

    public ServiceTextFunction(FloatingWindowService floatingWindowService, TextView textView, int mode) {
        this.mode = mode;
        this.service = floatingWindowService;
        this.view = textView;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-Integer argument throws ClassCastException, and a null argument throws
        // NullPointerException when it is unboxed.
        int intValue = ((Integer) obj).intValue();
        switch (this.mode) {
            case 0:
                return FloatingWindowService.setScrollSpeed(this.service, this.view, intValue);
            case 1:
                return FloatingWindowService.setRestartDelay(this.service, this.view, intValue);
            case 2:
                return FloatingWindowService.setWindowAlpha(this.service, this.view, intValue);
            case 3:
                return FloatingWindowService.setBgAlpha(this.service, this.view, intValue);
            case 4:
                return FloatingWindowService.onFontSizeChanged(this.service, this.view, intValue);
            case 5:
                return FloatingWindowService.setLineSpacing(this.service, this.view, intValue);
            case 6:
                return FloatingWindowService.setHlMarginTop(this.service, this.view, intValue);
            case 7:
                return FloatingWindowService.setHlHeight(this.service, this.view, intValue);
            // Mode 8 and every out-of-range value land on setHlAlpha.
            default:
                return FloatingWindowService.setHlAlpha(this.service, this.view, intValue);
        }
    }
}
