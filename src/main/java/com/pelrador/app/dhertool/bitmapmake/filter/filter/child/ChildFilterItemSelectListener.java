/*
 * Handles a tap on a filter inside a group. It records the filter in the selected item's filter
 * group, highlights the matching cell, tells the parent through selectedListener, and asks the
 * host DHFilterActivity to re-apply its filters.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter.child;

import com.pelrador.app.dhertool.bitmapmake.filter.DHFilterActivity;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DH2NewFilterItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

class ChildFilterItemSelectListener implements ChildFilterAdapter.OnChildFilterItemClickListener {

    final DHProcessBitmapFilterChildFragment fragment;

    ChildFilterItemSelectListener(DHProcessBitmapFilterChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(DH2NewFilterItem filterItem) {
        // The pick is stored before applyFilterList runs, so the selected item already holds it when
        // applyFilterList is called.
        DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterGroup().setNewFilterItem(filterItem);
        // Cells are matched by displayName and the loop does not stop early, so with duplicate
        // names the last match is highlighted.
        for (int i = 0; i < fragment.filters.size(); i++) {
            if (fragment.filters.get(i).displayName.equals(filterItem.displayName)) {
                fragment.adapter.setSelectedPosition(i);
            }
        }
        // indexOf returns 0 for the first filter, which makes the parent clear the stored group,
        // and -1 when the item is absent. selectedListener must be set and the host must be a
        // DHFilterActivity, or this line or the next one throws.
        fragment.selectedListener.onFilterSelected(fragment.group, fragment.filters.indexOf(filterItem));
        ((DHFilterActivity) fragment.getActivity()).applyFilterList();
    }
}
