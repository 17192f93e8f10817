/*
 * Forwards a click on one child filter cell to the adapter's listener with the item at the
 * position captured at bind time. The click does nothing when no listener is set.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter.child;

import android.view.View;

class ChildFilterItemClickListener implements View.OnClickListener {

    final ChildFilterAdapter adapter;
    final int position;

    ChildFilterItemClickListener(ChildFilterAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) adapter.listener.onItemClick(adapter.items.get(position));
    }
}
