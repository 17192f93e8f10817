/*
 * Loads the next page of history when the list comes to rest at its last position, appends it to
 * the adapter and removes the footer once a short page shows that no rows remain.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean.DHSubtitleHistoryItem;

import java.util.List;

class HistoryScrollListener implements AbsListView.OnScrollListener {

    final DHSubtitleHistoryActivity activity;
    final ListView listView;
    final View footerView;

    HistoryScrollListener(DHSubtitleHistoryActivity activity, ListView listView, View footView){
        this.activity = activity;
        this.listView = listView;
        this.footerView = footView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastVisibleItmePosition = view.getLastVisiblePosition();
        // getCount includes the footer; with 20 rows plus the footer the count is 21, so the load
        // starts when position 20, the footer, is visible.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItmePosition == view.getCount() - 1){
            // Advanced before querying so the first extra load reads offset 20.
            activity.pageIndex++;
            List<DHSubtitleHistoryItem> historyList = activity.queryHistory();
            // Null means no further rows; nothing is added and the footer stays.
            if (historyList != null) {
                activity.adapter.addItems(historyList);
                // Fewer than 20 rows means this was the last page.
                if(historyList.size() < 20){
                    listView.removeFooterView(footerView);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
