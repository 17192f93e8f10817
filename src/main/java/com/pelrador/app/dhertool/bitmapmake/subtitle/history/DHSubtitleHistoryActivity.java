/*
 * Shows the saved subtitle history for the current making mode in a list, reading rows through
 * xUtils DbUtils 20 at a time in descending id order. onCreate creates the database handle before
 * setupListView, because the first page comes from queryHistory, which reads dbUtils and
 * pageIndex. Scrolling, item clicks and long clicks are handled by separate listener classes that
 * receive this activity. The delete-all button acts only through a confirmation dialog.
 */
package com.pelrador.app.dhertool.bitmapmake.subtitle.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.subtitle.history.adapter.SubtitleHistoryAdapter;
import com.pelrador.app.dhertool.bitmapmake.subtitle.history.bean.DHSubtitleHistoryItem;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.utils.AppUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DHSubtitleHistoryActivity extends Activity implements View.OnClickListener {
    SubtitleHistoryAdapter adapter;
    private final int requestCode = 2001;
    DbUtils dbUtils;
    /**
     * Page number for queryHistory: the offset is pageIndex * 20, so pageIndex 2 reads rows 40 to
     * 59 of the mode's history.
     */
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_subtitle_history_activity);
        // Must be assigned before setupListView runs, or queryHistory would call findAll on null.
        dbUtils = DbUtils.create(DHSubtitleHistoryActivity.this); // 使用DbUtils类创建数据库
        findViewById(R.id.make_subtitle_history_cancel_btn).setOnClickListener(this);
        findViewById(R.id.make_subtitle_history_delete_all_btn).setOnClickListener(this);
        setupListView();
    }

    public void setupListView() {
        ListView listView = (ListView) findViewById(R.id.make_subtitle_history_listview);
        List<DHSubtitleHistoryItem> dhHistoryItems = queryHistory();
        // Inflated even when it is not added, because the scroll listener always receives it.
        View footerView = View.inflate(DHSubtitleHistoryActivity.this, R.layout.dh_make_subtitle_history_listview_footview, null);
        // Null stands for both an empty history and a failed query; the adapter then stays unset
        // and only a toast is shown.
        if (dhHistoryItems == null) {
            Toast.makeText(DHSubtitleHistoryActivity.this, R.string.dh_history_not_data, Toast.LENGTH_SHORT).show();
        } else {
            adapter = new SubtitleHistoryAdapter(DHSubtitleHistoryActivity.this, dhHistoryItems);
            listView.setAdapter(adapter);
            // Only a full first page of 20 rows can have another page after it, so the footer is
            // added only then.
            if (dhHistoryItems.size() >= 20) {
                listView.addFooterView(footerView);
            }
        }
        listView.setOnScrollListener(new ScrollListener(DHSubtitleHistoryActivity.this, listView, footerView));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_subtitle_history_cancel_btn:
                DHSubtitleHistoryActivity.this.finish();
                break;
            case R.id.make_subtitle_history_delete_all_btn:
                new AlertDialog.Builder(DHSubtitleHistoryActivity.this).setTitle("").setMessage(getResources().getString(R.string.dh_history_delect_all_data))
                        .setPositiveButton(getResources().getString(R.string.dh_make_yes), new ConfirmDeleteListener(this)).setNegativeButton(getResources().getString(R.string.dh_make_continue), new CancelDeleteListener(this)).show();
                break;
        }
    }

    /**
     * The mode string follows the manager's current mode type, and any type other than movie or
     * diary queries "magazine". Example: diary mode with pageIndex 1 returns up to 20 "diary" rows
     * starting at offset 20, highest id first. A DbException, a null result and an empty list all
     * give null, so callers get either null or a non-empty list.
     */
    final List<DHSubtitleHistoryItem> queryHistory() {
        List<DHSubtitleHistoryItem> dhHistoryItems = null;
        try {
            if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
                dhHistoryItems = dbUtils.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "movie").orderBy("id", true).limit(20).offset(pageIndex * 20));
            } else if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
                dhHistoryItems = dbUtils.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "diary").orderBy("id", true).limit(20).offset(pageIndex * 20));
            } else {
                dhHistoryItems = dbUtils.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "magazine").orderBy("id", true).limit(20).offset(pageIndex * 20));
            }
        } catch (DbException e) {
            // The error is only printed; dhHistoryItems stays null, so the method returns null.
            e.printStackTrace();
        }
        //判断数据是否为null
        if (dhHistoryItems == null) {
            return null;
        } else if (dhHistoryItems.size() <= 0) {
            return null;
        } else {
            return dhHistoryItems;
        }
    }
}
