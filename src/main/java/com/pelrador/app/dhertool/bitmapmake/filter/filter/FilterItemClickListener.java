/*
 * Forwards a click on one filter group cell to the adapter's listener, passing the item at the
 * position captured at bind time. The click does nothing when no listener is set.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter;

import android.view.View;

class FilterItemClickListener implements View.OnClickListener {

    final FilterAdapter adapter;
    final int position;

    FilterItemClickListener(FilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null)
            adapter.listener.onItemClick(adapter.items.get(position));
    }
}
