/*
 * Works like IntSeekBarListener: each progress change, whether made by the user or set from code,
 * is boxed and passed to the stored Function1, and touch start and stop are ignored.
 */
package com.tordezo.teleprompter;

import android.widget.SeekBar;

import kotlin.jvm.functions.Function1;

public final class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Function1 callback;

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public ProgressSeekBarListener(Function1 function1) {
        this.callback = function1;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The callback's result is discarded.
        this.callback.invoke(Integer.valueOf(progress));
    }
}
