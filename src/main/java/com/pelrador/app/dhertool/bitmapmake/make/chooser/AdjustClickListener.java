/*
 * Handles a tap on the strip by logging an analytics event and making the DHMakeItem at the tapped
 * position the manager's selected item.
 */
package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.AppHelper;

class AdjustClickListener implements HorizontalListHelper.OnAdjustClickListener {
    final DHChooserHorizontalRecyclerViewAdapter adapter;

    AdjustClickListener(DHChooserHorizontalRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(int position) {
        com.umeng.analytics.MobclickAgent.onEvent(AppHelper.getContext(), "DH_click_adjust");
        // Assumes position is an item row, not the footer.
        this.adapter.itemManager.selectItem((DHMakeItem) this.adapter.items.get(position));
    }
}
