/*
 * Shows a dictionary browser: a horizontal list of group names above a ViewPager, where a list
 * position is used directly as a page index. onCreate shows a loading dialog and checks the local
 * database for saved entries of the current mode. If any exist, it puts a "latest" group first and
 * hands the same modelList to both adapters. It then asks DataLoader to fetch the dictionary
 * through a DictionaryCallback that holds this activity, and the retry button repeats that
 * request. Tapping a list item moves the pager and swiping the pager moves the list highlight, so
 * the two stay in step.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.adapter.ConsultListAdapter;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.adapter.DHDictionaryConsultViewPagerAdapter;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.model.ConsultEntry;
import com.pelrador.app.dhertool.bitmapmake.filter.DHHorizontalListView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.data.DataLoader;
import com.pelrador.app.dhertool.data.model.ConsultGroup;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppUtils;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DHDictionaryConsultActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private DHHorizontalListView filterListView;
    private ViewPager viewPager;
    ConsultListAdapter dictionaryAdapter;
    DHDictionaryConsultViewPagerAdapter pagerAdapter;
    View errorLayout;
    /** data - model */
    ArrayList<ConsultGroup> modelList = new ArrayList<ConsultGroup>();
    /** 是否有最新浏览 */
    boolean hasLatestEntry;
    private Dialog loadingDialog;
    /**
     * Database handle read by queryEntries; it must be assigned before queryEntries runs in
     * onCreate.
     */
    private DbUtils dbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_make_activity_dictionary_consult);
        dbUtils = DbUtils.create(this);
        // Shown at once and left open until dismissLoading is called.
        loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.dh_make_start_activity_dialog_loading), true);
        loadingDialog.show();
        errorLayout = findViewById(R.id.load_data_error_layout);
        filterListView = (DHHorizontalListView) findViewById(R.id.make_dictionary_consult_lv);
        viewPager = (ViewPager) findViewById(R.id.make_dictionary_consult_vp);
        dictionaryAdapter = new ConsultListAdapter(this);
        filterListView.setOnItemClickListener(this);
        pagerAdapter = new DHDictionaryConsultViewPagerAdapter(getSupportFragmentManager(), this);
        // A null result means either no rows or a database error, so the latest group is added
        // only when at least one saved entry exists for the current mode.
        List<ConsultEntry> tempEntry = queryEntries();
        if (tempEntry != null) {
            // The group carries only a name here; the saved entries themselves are not attached to
            // it.
            ConsultGroup lastestModel = new ConsultGroup();
            lastestModel.setName(getResources().getString(R.string.dh_make_dictionary_latest_employ));
            modelList.add(lastestModel);
            dictionaryAdapter.setData(modelList);
            pagerAdapter.setData(modelList);
            hasLatestEntry = true;
        }
        // The adapters are attached even when no data was set, so both start out empty if there
        // are no saved entries.
        filterListView.setAdapter(dictionaryAdapter);
        viewPager.setAdapter(pagerAdapter);
        findViewById(R.id.make_dictionary_consult_back_btn).setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        loadData();
        errorLayout.findViewById(R.id.page_bt_connect).setOnClickListener(this);
    }

    private void loadData() {
        DataLoader.loadDictionary(AppUtils.getContext(), new DictionaryCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_dictionary_consult_back_btn:
                finish();
                break;
            case R.id.page_bt_connect:
                // Retry sends the same request again; the loading dialog is not shown again on
                // this path.
                loadData();
            default:
                break;
        }
    }

    /**
     * Only closes the dialog created in onCreate; it is public so code outside this class can end
     * the loading state.
     */
    public void dismissLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The highlight and the page use the same index, which holds because both adapters were
        // given the same modelList.
        dictionaryAdapter.setSelectedPosition(position);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reverse path of onItemClick: a swipe moves the list highlight to the new page.
        dictionaryAdapter.setSelectedPosition(position);
    }

    /**
     * Picks the entry table rows by mode. The movie rows are used in movie mode, and also in diary
     * mode when the current item has the movie style; every other case uses the diaryAndmagazine
     * rows. For example, diary mode with a non-movie-style item reads diaryAndmagazine.
     */
    private List<ConsultEntry> queryEntries() {
        List<ConsultEntry> queryEntry = null;
        try {
            if ((DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getType() == DHMode.DHModeType.DHModeTypeMovie)
                    || (DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getType() == DHMode.DHModeType.DHModeTypeDiary && DHMakeItemManager
                    .getInstance(AppUtils.getContext()).getCurrentItem().isMovieStyle())) {
                // The true flag asks for descending order, so the highest id comes first.
                queryEntry = dbUtils.findAll(Selector.from(ConsultEntry.class)
                        .where("mode", "=", "movie").orderBy("id", true));
            } else {
                queryEntry = dbUtils.findAll(Selector.from(ConsultEntry.class)
                        .where("mode", "=", "diaryAndmagazine").orderBy("id", true));
            }
            
        } catch (DbException e) {
            // On failure queryEntry stays null, which the caller treats the same as having no
            // entries.
            e.printStackTrace();
        }
        // An empty list is turned into null so callers need only one null check.
        if (queryEntry != null && queryEntry.size() <= 0) {
            queryEntry = null;
        }
        return queryEntry;
    }
}
