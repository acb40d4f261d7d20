/*
 * Sends clicks on the floating window's controls to static FloatingWindowService handlers by
 * action code. Codes 0 to 6 are close bubble, close book list, rotate, minimize, play/pause,
 * book-list toggle and settings toggle; any other value closes settings.
 */
package com.tordezo.teleprompter;

import android.view.View;

public final class ServiceClickListener implements View.OnClickListener {
    public final int action;
    public final FloatingWindowService service;

    public ServiceClickListener(FloatingWindowService floatingWindowService, int action) {
        this.action = action;
        this.service = floatingWindowService;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The action is fixed at construction, so each button needs an instance with its own code.
        switch (this.action) {
            case 0:
                // These handlers take the view first and the service second, the reverse of the
                // BoardActivity handlers' order.
                FloatingWindowService.onCloseBubbleClick(view, this.service);
                return;
            case 1:
                FloatingWindowService.onCloseBookListClick(view, this.service);
                return;
            case 2:
                FloatingWindowService.onRotateClick(view, this.service);
                return;
            case 3:
                FloatingWindowService.onMinimizeClick(view, this.service);
                return;
            case 4:
                FloatingWindowService.onPlayPauseClick(view, this.service);
                return;
            case 5:
                FloatingWindowService.onBookListToggleClick(view, this.service);
                return;
            case 6:
                FloatingWindowService.onSettingsToggleClick(view, this.service);
                return;
            default:
                FloatingWindowService.onCloseSettingsClick(view, this.service);
                return;
        }
    }
}
