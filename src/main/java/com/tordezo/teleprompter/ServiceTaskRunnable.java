/*
 * Runnable for FloatingWindowService countdown work: mode 0 calls advanceCountdown and any other
 * mode calls scheduleCountdownFade, each with the index fixed at construction.
 */
package com.tordezo.teleprompter;

public final class ServiceTaskRunnable implements Runnable {
    public final int mode;
    public final FloatingWindowService service;
    public final int index;

    public ServiceTaskRunnable(FloatingWindowService floatingWindowService, int index, int mode) {
        this.mode = mode;
        this.service = floatingWindowService;
        // The index is captured when the runnable is made, so a delayed run uses that value.
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                FloatingWindowService.advanceCountdown(this.service, this.index);
                return;
            default:
                FloatingWindowService.scheduleCountdownFade(this.service, this.index);
                return;
        }
    }
}
