/*
 * Handles drag reordering: swaps the two items in the manager, then reloads the adapter's list
 * from the manager and rebinds every row.
 */
package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import com.pelrador.app.dhertool.manager.model.DHMakeItem;

class ItemMoveListener implements HorizontalListHelper.OnItemMoveListener {
    final DHChooserHorizontalRecyclerViewAdapter adapter;

    ItemMoveListener(DHChooserHorizontalRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemMove(int from, int to) {
        // Moving onto the footer position counts as moving to the last item
        if (to == this.adapter.items.size()) {
            to = this.adapter.items.size() - 1;
        }
        this.adapter.itemManager.exchangeItems((DHMakeItem) this.adapter.items.get(from),
                (DHMakeItem) this.adapter.items.get(to));
        // Reloading keeps adapter positions matching the manager's order for the next move.
        this.adapter.items = this.adapter.itemManager.getItems();
        this.adapter.notifyDataSetChanged();
    }
}
