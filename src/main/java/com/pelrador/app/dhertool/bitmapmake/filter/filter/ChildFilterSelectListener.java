/*
 * Relays a pick made in the child filter list back to the parent filter fragment, so the
 * highlighted group row stays in step with the edit state held by DHMakeItemManager.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter;

import com.pelrador.app.dhertool.bitmapmake.filter.filter.child.DHProcessBitmapFilterChildFragment;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterGroupItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

class ChildFilterSelectListener implements
        DHProcessBitmapFilterChildFragment.OnChildFilterSelectedListener {

    final DHProcessBitmapFilterFragment fragment;

    ChildFilterSelectListener(DHProcessBitmapFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilterSelected(DHFilterGroupItem selectedGroup, int position) {
        // Position 0 of a group's filter list clears the stored group and removes the parent
        // highlight; FilterAdapter leaves one entry out of its style count.
        if (position == 0) {
            fragment.adapter.setSelectedPosition(-1);
            DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterGroup().clearFilterGroupItem();
        } else {
            // Groups are matched by nameText, not by reference, and the loop does not stop early,
            // so if several names match, the last one is highlighted.
            for (int i = 0; i < fragment.filterGroups.size(); i++) {
                if (fragment.filterGroups.get(i).nameText.equals(selectedGroup.nameText)) {
                    fragment.adapter.setSelectedPosition(i);
                }
            }
        }
    }
}
