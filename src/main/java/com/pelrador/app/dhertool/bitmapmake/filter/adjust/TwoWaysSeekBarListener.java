/*
 * Listener for the two-way bar that repeats the seek fragment's applyAdjustment steps inline:
 * apply the filter, store the value in the item, then redraw the image.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.adjust;

import com.pelrador.app.dhertool.bitmapmake.filter.DHFilterActivity;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHImageProcessItem;
import com.pelrador.app.dhertool.common.seekbar.TwoWaysSeekBar;

class TwoWaysSeekBarListener implements TwoWaysSeekBar.OnSeekBarChangeListener {
    final DHProcessBitmapAdjustSeekFragment fragment;
    final DHImageProcessItem item;

    TwoWaysSeekBarListener(DHProcessBitmapAdjustSeekFragment fragment, DHImageProcessItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onProgressChanged(TwoWaysSeekBar seekBar, double progress) {
        if (fragment.adjuster != null) {
            // The cast truncates the reported double toward zero, e.g. 12.7 gives 12 and -12.7
            // gives -12; the same value goes to both the adjuster and the item.
            fragment.adjuster.applyAdjustment((int) progress);
            item.progress = (int) progress;
            ((DHFilterActivity) fragment.getActivity()).refreshImage();
        }
    }

    @Override
    public void onStartTrackingTouch() {
    }

    @Override
    public void onStopTrackingTouch() {
    }
}
