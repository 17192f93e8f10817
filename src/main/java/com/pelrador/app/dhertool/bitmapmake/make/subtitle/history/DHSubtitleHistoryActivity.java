/*
 * Shows the saved subtitle history for the current make mode as a list, twenty rows per page, read
 * from the local database through xUtils DbUtils. The activity owns the DbUtils instance, the
 * adapter and the page counter, and the listener classes reach into these fields directly.
 * onCreate builds the list from page 0. Scrolling to the bottom loads the next page. Tapping a row
 * returns its texts to the caller and closes. A long press or the delete-all button asks before
 * removing rows.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.history;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.adapter.HistoryAdapter;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean.DHSubtitleHistoryItem;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DHSubtitleHistoryActivity extends DHBaseActivity implements View.OnClickListener {

    /**
     * Stays null when the first page is empty or fails to load, because initListView then creates
     * no adapter.
     */
    HistoryAdapter adapter;
    DbUtils dbUtils;
    private final int resultCode = 2001;
    /**
     * Zero-based page number that queryHistory turns into a row offset, e.g. page 2 skips 40 rows;
     * HistoryScrollListener raises it before each further load.
     */
    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android needs window features requested before any content is set, so this call comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_subtitle_history_activity);
        // Must exist before initListView, whose queryHistory call reads from it.
        dbUtils = DbUtils.create(this);
        findViewById(R.id.make_subtitle_history_cancel_btn).setOnClickListener(this);
        findViewById(R.id.make_subtitle_history_delete_all_btn).setOnClickListener(this);
        initListView();
    }

    /**
     * 初始化历史记录列表
     */
    public void initListView(){
        ListView listView = (ListView) findViewById(R.id.make_subtitle_history_listview);
        List<DHSubtitleHistoryItem> historyList = queryHistory();
        // The footer is inflated even when it is not attached, because the scroll listener removes
        // this same view later.
        View footView = View.inflate(this,R.layout.dh_make_subtitle_history_listview_footview,null);
        // Null covers both an empty first page and a database error, so one toast serves both
        // cases.
        if (historyList == null) {
            Toast.makeText(this, R.string.dh_history_not_data, Toast.LENGTH_SHORT).show();
        } else {
            adapter = new HistoryAdapter(this, historyList);
            listView.setAdapter(adapter);
            // A full first page means more rows may follow, so the non-selectable footer is shown;
            // a shorter page is already the end.
            if(historyList.size() >= 20){
                listView.addFooterView(footView, null, false);
            }
        }
        // 历史记录列表滚动监听
        listView.setOnScrollListener(new HistoryScrollListener(this,listView,footView));
        // 历史记录列表点击监听
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        // 历史记录列表长按监听
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_subtitle_history_cancel_btn:
                finish();
                break;
            case R.id.make_subtitle_history_delete_all_btn:
                AlertDialog.Builder builders = new AlertDialog.Builder(this);
                builders.setTitle("").setMessage(getResources().getString(R.string.dh_history_delect_all_data)).setPositiveButton(getResources().getString(R.string.dh_make_yes), new DeleteAllListener(this)).setNegativeButton(getResources().getString(R.string.dh_make_continue), new DeleteAllCancelListener(this)).show();
                break;
        }
    }

    /**
     * 按当前模式分页查询历史记录数据，每页20条
     * @return 没有数据或查询失败则返回null
     */
    final List<DHSubtitleHistoryItem> queryHistory() {
        List<DHSubtitleHistoryItem> historyList;
        try {
            // The mode column value is chosen from the current mode: movie, diary, and any other
            // mode reads magazine rows. The second orderBy argument true asks xUtils for
            // descending id.
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType()== DHMode.DHModeType.DHModeTypeMovie) {
                // limit and offset give one page; for example, pageIndex 1 reads rows 21 to 40 of
                // the sorted result.
                historyList = dbUtils.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "movie").orderBy("id", true).limit(20).offset(pageIndex*20));
            } else if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType()== DHMode.DHModeType.DHModeTypeDiary) {
                historyList = dbUtils.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "diary").orderBy("id", true).limit(20).offset(pageIndex*20));
            } else {
                historyList = dbUtils.findAll(Selector.from(DHSubtitleHistoryItem.class).where("mode", "=", "magazine").orderBy("id", true).limit(20).offset(pageIndex*20));
            }
        } catch (DbException e) {
            e.printStackTrace();
            historyList = null;
        }
        // An empty result is turned into null so callers test a single case for no more rows.
        if (historyList == null) {
            return null;
        } else if (historyList.size() <= 0) {
            return null;
        }
        return historyList;
    }

}
