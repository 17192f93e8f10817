/*
 * Filter button on the first-level adjust page: it logs a Umeng analytics event, then replaces the
 * shared container with a new filter-list fragment.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.adjust;

import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.filter.filter.DHProcessBitmapFilterFragment;
import com.pelrador.app.dhertool.util.AppHelper;

class FilterButtonClickListener implements View.OnClickListener {//切换到二级菜单滤镜种类

    final DHProcessBitmapAdjustFragment fragment;

    FilterButtonClickListener(DHProcessBitmapAdjustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_make_filter");
        DHProcessBitmapFilterFragment f = new DHProcessBitmapFilterFragment();
        // Not added to the back stack, and unlike opening the seek page, no completion-button
        // broadcast is sent here.
        fragment.getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.make_bitmap_process_fragemnt, f)
                .commit();
    }
}
