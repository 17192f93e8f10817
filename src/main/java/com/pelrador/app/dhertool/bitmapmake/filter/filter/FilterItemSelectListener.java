/*
 * Decides what a tap on a filter group does. A locked group opens DHShareFilterActivity with its
 * unlock icon, style count and name. An enabled group is handed to the fragment's
 * showChildFragment, which stores it and shows its filters.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter;

import android.content.Intent;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.filter.DHShareFilterActivity;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterGroupItem;

class FilterItemSelectListener implements FilterAdapter.OnFilterItemClickListener {

    final DHProcessBitmapFilterFragment fragment;

    FilterItemSelectListener(DHProcessBitmapFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(DHFilterGroupItem item) {
        // 未解锁的滤镜组先打开分享页
        if (!item.enabled) {
            Intent i = new Intent(fragment.getActivity(), DHShareFilterActivity.class);
            i.putExtra("imgRes", item.unlockIconRes);
            // Uses the same count rule as FilterAdapter, leaving one entry out: a group with 6
            // filters sends 5.
            i.putExtra("filterCount",item.getFilters().size() - 1);
            i.putExtra("filterName", item.nameText);
            // Started from the activity with the fragment's requestCode 2001, so the activity's
            // onActivityResult gets the result. The dialog_enter animation replaces the default
            // opening transition.
            fragment.getActivity().startActivityForResult(i,fragment.requestCode);
            fragment.getActivity().overridePendingTransition(R.anim.dialog_enter, 0);
        } else {
            fragment.showChildFragment(item);
        }
    }
}
