/*
 * Runnable that calls FloatingWindowService.syncSettingsRotation for mode 0, or
 * syncBookListRotation otherwise, passing the view and the service captured at construction.
 */
package com.tordezo.teleprompter;

import android.view.View;

public final class ViewServiceRunnable implements Runnable {
    public final int mode;
    public final View view;
    public final FloatingWindowService service;

    public ViewServiceRunnable(View view, FloatingWindowService floatingWindowService, int mode) {
        this.mode = mode;
        this.view = view;
        this.service = floatingWindowService;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // These handlers take the view before the service, the same order ServiceClickListener
        // uses.
        switch (this.mode) {
            case 0:
                FloatingWindowService.syncSettingsRotation(this.view, this.service);
                return;
            default:
                FloatingWindowService.syncBookListRotation(this.view, this.service);
                return;
        }
    }
}
