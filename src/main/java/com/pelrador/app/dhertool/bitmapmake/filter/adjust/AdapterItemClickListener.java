/*
 * Click handler for one row of the adjust list: when clicked, it reads the item at its bound
 * position from the adapter's list and passes it to the adapter's selection listener, if one is
 * set.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.adjust;

import android.view.View;

class AdapterItemClickListener implements View.OnClickListener {
    /**
     * 回调，意义是分离出选择的是那一项
     */
    final DHProcessBitmapAdjustAdapter adapter;
    final int position;

    AdapterItemClickListener(DHProcessBitmapAdjustAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectListener != null) {
            adapter.selectListener.onItemSelected(adapter.items.get(position));
        }
    }
}
