/*
 * Click handler bound to one thumbnail with its position at bind time. It passes the adapter's
 * item at that position to the item manager and changes nothing itself.
 */
package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import android.view.View;

import com.pelrador.app.dhertool.manager.model.DHMakeItem;

/**
 * Selects the tapped thumbnail's item. The manager's broadcast then moves the pages and rebinds the
 * strip.
 */
class ItemClickListener implements View.OnClickListener {
    final DHChooserHorizontalRecyclerViewAdapter adapter;
    final int position;

    ItemClickListener(DHChooserHorizontalRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.itemManager.selectItem((DHMakeItem) this.adapter.items.get(position));
    }
}
