/*
 * Runnable that only requests a new layout of the given DHHorizontalListView, so that a layout
 * request can be posted to run later.
 */
package com.pelrador.app.dhertool.bitmapmake.view;

class HorizontalLayoutRunnable implements Runnable {
    final DHHorizontalListView listView;

    HorizontalLayoutRunnable(DHHorizontalListView listview) {
        listView = listview;
    }

    @Override
    public void run() {
        listView.requestLayout();
    }
}
