/*
 * Cancel button of the adjustment seek page: it undoes the slider changes for one process item,
 * redraws the image and puts the first-level adjust page back into the shared container.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.adjust;

import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.helper.CompleteButtonBroadcaster;
import com.pelrador.app.dhertool.bitmapmake.filter.DHFilterActivity;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHImageProcessItem;
import com.pelrador.app.dhertool.util.AppHelper;

class AdjustCancelClickListener implements View.OnClickListener {//取消调节,恢复初始进度

    final DHProcessBitmapAdjustSeekFragment fragment;
    final DHImageProcessItem item;

    AdjustCancelClickListener(DHProcessBitmapAdjustSeekFragment fragment, DHImageProcessItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The fragment's progress still holds the value read when the slider was set up, because
        // the slider listeners only write item.progress; e.g. start at 30, drag to 70, cancel
        // restores and re-applies 30.
        item.progress = fragment.progress;
        fragment.adjuster.applyAdjustment(fragment.progress);
        ((DHFilterActivity) fragment.getActivity()).refreshImage();
        fragment.getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.make_bitmap_process_fragemnt, fragment.parentFragment)
                .commit();
        // Sends 1, the same value the complete button sends, while opening the seek page sends 2.
        CompleteButtonBroadcaster.sendVisibilityBroadcast(AppHelper.getContext(), 1);
    }
}
