/*
 * Positive-button handler of the delete-all dialog, which removes every history row of the current
 * mode from the database and then closes the history screen. Diary and magazine select their own
 * rows. Any other mode deletes the movie rows.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history;

import android.content.DialogInterface;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean.DHSubtitleHistoryItem;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

class DeleteAllListener implements DialogInterface.OnClickListener {
    final DHSubtitleHistoryActivity activity;

    DeleteAllListener(DHSubtitleHistoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType()== DHMode.DHModeType.DHModeTypeDiary) {
                // All rows of the mode are loaded without paging, so rows on pages not yet
                // scrolled to are removed too.
                List<DHSubtitleHistoryItem> historyList = activity.dbUtils.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "diary"));
                activity.dbUtils.deleteAll(historyList);
            } else if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType()==DHMode.DHModeType.DHModeTypeMagazine) {
                List<DHSubtitleHistoryItem> historyList = activity.dbUtils.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "magazine"));
                activity.dbUtils.deleteAll(historyList);
            } else {
                List<DHSubtitleHistoryItem> historyList = activity.dbUtils.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "movie"));
                activity.dbUtils.deleteAll(historyList);
            }
            // Reached only when both database calls succeed; on a DbException the trace is printed
            // and the screen stays open with no message.
            Toast.makeText(activity, R.string.dh_hostory_all_data_already_delect, Toast.LENGTH_SHORT).show();
            activity.finish();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
