/*
 * Opens a confirmation dialog on a long press over a history row. Yes hands the row's position to
 * DeleteItemListener. The other button goes to LongClickCancelListener, which does nothing.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.R;

class HistoryItemLongClickListener implements AdapterView.OnItemLongClickListener{

    final DHSubtitleHistoryActivity activity;

    HistoryItemLongClickListener(DHSubtitleHistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("").setMessage(activity.getResources().getString(R.string.dh_history_delect_item)).setPositiveButton(activity.getResources().getString(R.string.dh_make_yes), new DeleteItemListener(this,position)).setNegativeButton(activity.getResources().getString(R.string.dh_make_continue), new LongClickCancelListener(this)).show();
        // Returning true consumes the long press, so the plain item click, which would return a
        // result and finish, does not also fire.
        return true;
    }
}
