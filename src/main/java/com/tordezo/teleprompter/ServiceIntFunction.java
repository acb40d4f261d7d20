/*
 * Maps an Integer colour to a FloatingWindowService setter by mode: 0 background, 1 text, and any
 * other value Hl bar. The order differs from BoardIntFunction, where 0 is text and the default is
 * background.
 */
package com.tordezo.teleprompter;

import kotlin.jvm.functions.Function1;

public final class ServiceIntFunction implements Function1 {
    public final int mode;
    public final FloatingWindowService service;

    public ServiceIntFunction(FloatingWindowService floatingWindowService, int mode) {
        this.mode = mode;
        this.service = floatingWindowService;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The setter's return value is passed back to the caller.
        int intValue = ((Integer) obj).intValue();
        switch (this.mode) {
            case 0:
                return FloatingWindowService.setBgColor(this.service, intValue);
            case 1:
                return FloatingWindowService.setTextColor(this.service, intValue);
            default:
                return FloatingWindowService.setHlBarColor(this.service, intValue);
        }
    }
}
