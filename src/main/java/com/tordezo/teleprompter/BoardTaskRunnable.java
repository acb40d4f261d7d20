/*
 * Runnable that passes a stored index to one of two BoardActivity countdown callbacks: mode 0
 * calls onCountdownTick, and any other mode calls onCountdownStep.
 */
package com.tordezo.teleprompter;

public final class BoardTaskRunnable implements Runnable {
    public final int mode;
    public final BoardActivity activity;
    public final int index;

    public BoardTaskRunnable(BoardActivity boardActivity, int index, int mode) {
        this.mode = mode;
        this.activity = boardActivity;
        // The index is captured at construction, so a posted runnable uses the value it was
        // created with, not a later one.
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                BoardActivity.onCountdownTick(this.activity, this.index);
                return;
            default:
                BoardActivity.onCountdownStep(this.activity, this.index);
                return;
        }
    }
}
