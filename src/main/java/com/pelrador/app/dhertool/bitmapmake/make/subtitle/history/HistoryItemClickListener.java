/*
 * Returns the tapped history entry to the activity that opened the history screen, putting its
 * title and two content lines into the result intent and then finishing.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean.DHSubtitleHistoryItem;

class HistoryItemClickListener implements AdapterView.OnItemClickListener{

    final DHSubtitleHistoryActivity activity;

    HistoryItemClickListener(DHSubtitleHistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DHSubtitleHistoryItem historyItem = activity.adapter.getHistoryItem(position);
        Intent intent = new Intent();
        intent.putExtra("titleSub", historyItem.getTitle());
        intent.putExtra("content0Sub", historyItem.getContent0());
        intent.putExtra("content1Sub", historyItem.getContent1());
        // Uses the same 2001 value as the activity's resultCode field; the caller reads the
        // titleSub, content0Sub and content1Sub extras.
        activity.setResult(2001, intent);
        activity.finish();
    }
}
