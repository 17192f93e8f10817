/*
 * Handles the adjust button on the filter screen. Each click reports an analytics event and then
 * swaps a new DHProcessBitmapAdjustFragment into the shared process container, using the filter
 * fragment's fragmentManager, which must already be set by onActivityCreated.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter;

import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.filter.adjust.DHProcessBitmapAdjustFragment;
import com.pelrador.app.dhertool.util.AppHelper;

class AdjustButtonClickListener implements View.OnClickListener {

    final DHProcessBitmapFilterFragment fragment;

    AdjustButtonClickListener(DHProcessBitmapFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(AppHelper.getContext(),"DM_count_event_mode_make_tool");
        DHProcessBitmapAdjustFragment f = new DHProcessBitmapAdjustFragment();
        // The transaction is a replace and is not added to the back stack, so pressing back does
        // not undo this swap.
        fragment.fragmentManager.beginTransaction().replace(R.id.make_bitmap_process_fragemnt, f).commit();
    }
}
