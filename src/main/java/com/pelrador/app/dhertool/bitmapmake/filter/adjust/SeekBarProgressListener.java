/*
 * Listener for the one-way bar: every progress change is forwarded to the seek fragment's
 * applyAdjustment for its item, which applies the filter, stores the value and redraws.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.adjust;

import android.widget.SeekBar;

import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHImageProcessItem;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final DHProcessBitmapAdjustSeekFragment fragment;
    final DHImageProcessItem item;

    SeekBarProgressListener(DHProcessBitmapAdjustSeekFragment fragment, DHImageProcessItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The from-user flag is ignored, so changes set from code are applied as well.
        fragment.applyAdjustment(item, i);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
