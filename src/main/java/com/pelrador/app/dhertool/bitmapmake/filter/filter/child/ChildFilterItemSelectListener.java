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
        // The pick is stored before applyFilter runs, so the selected item already holds it when
        // applyFilter is called.
        DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterItemGroup().setFilterItem(filterItem);
        // The highlight is matched by name. If names repeat, the last match wins.
        for (int i = 0; i < fragment.filters.size(); i++) {
            if (fragment.filters.get(i).name.equals(filterItem.name)) {
                fragment.adapter.setSelectedPosition(i);
            }
        }
        // selectedListener must be set by the parent, or this throws. The index comes from
        // indexOf, so index 0 tells the parent that the group was cleared.
        fragment.selectedListener.onFilterSelected(fragment.group, fragment.filters.indexOf(filterItem));
        ((DHFilterActivity) fragment.getActivity()).applyFilter();
    }
}
