/*
 * Forwards every SeekBar progress change to a Function1 as a boxed Integer; touch start and touch
 * stop do nothing.
 */
package com.tordezo.teleprompter;

import android.widget.SeekBar;

import kotlin.jvm.functions.Function1;

public final class IntSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final Function1 callback;

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    public IntSeekBarListener(Function1 function1) {
        this.callback = function1;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.callback.invoke(Integer.valueOf(progress));
    }
}
