/*
 * Positive-button handler of the single-item delete dialog, which removes the long-pressed row
 * from the database and then from the visible list.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean.DHSubtitleHistoryItem;
import com.lidroid.xutils.exception.DbException;

class DeleteItemListener implements DialogInterface.OnClickListener {

    final HistoryItemLongClickListener owner;
    /**
     * Adapter index captured when the long press happened.
     */
    final int position;

    DeleteItemListener(HistoryItemLongClickListener owner, int pos){
        this.owner = owner;
        position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DHSubtitleHistoryItem historyItem = owner.activity.adapter.getHistoryItem(position);
        try {
            // The database delete runs first, so the adapter drops the row only after the delete
            // succeeds; on failure the row stays listed and a toast reports it.
            owner.activity.dbUtils.delete(historyItem);
            // 删除当前不显示
            owner.activity.adapter.removeItem(historyItem);
        } catch (DbException e) {
            e.printStackTrace();
            Toast.makeText(owner.activity, R.string.dh_history_delect_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
