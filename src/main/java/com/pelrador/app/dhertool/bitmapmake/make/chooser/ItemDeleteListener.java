/*
 * Delete-button handler bound to one thumbnail. It looks up the item by the position captured at
 * bind time and leaves every list and page update to the item manager.
 */
package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import android.view.View;

import com.pelrador.app.dhertool.manager.model.DHMakeItem;

/**
 * Removes the thumbnail's item from the manager. Its Remove broadcast reloads the pages and the
 * strip; removing the last item closes the make screen.
 */
class ItemDeleteListener implements View.OnClickListener {
    final DHChooserHorizontalRecyclerViewAdapter adapter;
    final int position;

    ItemDeleteListener(DHChooserHorizontalRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.adapter.itemManager.removeItem((DHMakeItem) this.adapter.items.get(position));
    }
}
