/*
 * Adapter observer for DHHorizontalListView that writes the list's package-visible fields
 * directly. onChanged sets dataChanged for the list's next layout pass, while onInvalidated calls
 * resetList instead. Both clear endNotified and the touch state, then redraw and request layout.
 */
package com.pelrador.app.dhertool.bitmapmake.view;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {
    final DHHorizontalListView listView;

    HorizontalDataObserver(DHHorizontalListView listview) {
        listView = listview;
    }

    @Override
    public void onChanged() {
        listView.dataChanged = true;
        listView.endNotified = false;
        listView.clearTouchState();
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public void onInvalidated() {
        listView.endNotified = false;
        listView.clearTouchState();
        listView.resetList();
        listView.invalidate();
        listView.requestLayout();
    }
}
