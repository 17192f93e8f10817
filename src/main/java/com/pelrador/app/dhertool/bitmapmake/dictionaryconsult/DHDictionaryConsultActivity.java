/*
 * A screen whose horizontal group list and ViewPager stay in step, so that tapping a group changes
 * the page and swiping changes the highlighted group. While groups load through DataLoader with
 * ConsultLoadListener, a loading dialog is shown, and dismissLoading is public so that code
 * outside this class can close it. If the local database holds entries for the current mode, a
 * "latest used" group is placed first in both adapters before loading starts. The retry button
 * inside the error layout runs the load again.
 */
package com.pelrador.app.dhertool.bitmapmake.dictionaryconsult;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.data.DataLoader;
import com.pelrador.app.dhertool.data.model.ConsultGroup;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.model.ConsultEntry;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.adapter.ConsultListAdapter;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.adapter.DHDictionaryConsultViewPagerAdapter;
import com.pelrador.app.dhertool.bitmapmake.view.DHHorizontalListView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DHDictionaryConsultActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private ViewPager viewPager;
	ConsultListAdapter listAdapter;
	DHDictionaryConsultViewPagerAdapter pagerAdapter;
	View errorLayout;
	private DHHorizontalListView consultList;
	/**
	 * Set to true only when the local group was added at index 0 of both adapters.
	 */
	boolean hasLatest;
	private Dialog loadingDialog;
	/**
	 * The same list is passed to the list adapter and the pager adapter, so both start with the
	 * same group order and index i means the same group in each.
	 */
	ArrayList<ConsultGroup> latestItems = new ArrayList<ConsultGroup>();
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dh_make_activity_dictionary_consult);
		// The database handle must exist before queryConsults runs below.
		this.dbUtils = DbUtils.create(this);

		// The dialog opens before any loading starts, and dismissLoading closes it.
		loadingDialog = DialogUtils.createLoadingDialog(this, this.getResources().getString(R.string.dh_make_start_activity_dialog_loading), true);
		loadingDialog.show();
		errorLayout = findViewById(R.id.load_data_error_layout);

		consultList = (DHHorizontalListView)this.findViewById(R.id.make_dictionary_consult_lv);
		viewPager = (ViewPager)this.findViewById(R.id.make_dictionary_consult_vp);

		listAdapter = new ConsultListAdapter(this);
		consultList.setOnItemClickListener(this);
		pagerAdapter = new DHDictionaryConsultViewPagerAdapter(getSupportFragmentManager(), this);

		// 添加本地缓存作为第一项
		List<ConsultEntry> dbEntrys = this.queryConsults();
		// A null result means there are no rows or the query failed; then no local group is added
		// and hasLatest stays false.
		if(dbEntrys != null) {
			ConsultGroup localConGroup = new ConsultGroup();
			localConGroup.setName(this.getResources().getString(R.string.dh_make_dictionary_latest_employ));
			latestItems.add(localConGroup);
			listAdapter.setGroups(latestItems);
			pagerAdapter.updateItems(latestItems);
			hasLatest = true;
		}

		consultList.setAdapter(listAdapter);
		viewPager.setAdapter(pagerAdapter);
		this.findViewById(R.id.make_dictionary_consult_back_btn).setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		// Loading starts only after both adapters are attached, so its results can be placed into
		// them.
		this.loadConsults();
		// The retry button belongs to the error layout, and onClick maps its id to loadConsults.
		errorLayout.findViewById(R.id.page_bt_connect).setOnClickListener(this);
	}

	private void loadConsults() {
		DataLoader.loadGroups(AppHelper.getContext(), new ConsultLoadListener(this));
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.make_dictionary_consult_back_btn:
				finish();
				break;
			case R.id.page_bt_connect:
				loadConsults();
				break;
		}

	}

	public void dismissLoading() {
		loadingDialog.dismiss();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping the pager moves the highlight in the group list to the same index.
		this.listAdapter.setSelectedIndex(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.listAdapter.setSelectedIndex(position);
		// A tap highlights the group and moves the pager to it, which works because both share one
		// index order.
		this.viewPager.setCurrentItem(position);
	}

	// Locally stored entries of the current mode, or null if there are none
	private List<ConsultEntry> queryConsults() {
		List<ConsultEntry> dbEntrys = null;
		try {
			// Movie rows are used in Movie mode, or in Diary mode when the selected item is
			// movie-style; any other case reads the diaryAndmagazine rows. Both queries sort by
			// id, descending.
			if(DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie || (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeDiary && DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().isMovieStyle())) {
				dbEntrys = dbUtils.findAll(Selector.from(ConsultEntry.class).where("mode", "=", "movie").orderBy("id", true));
			} else {
				dbEntrys = dbUtils.findAll(Selector.from(ConsultEntry.class).where("mode", "=", "diaryAndmagazine").orderBy("id", true));
			}
		} catch (DbException e) {
			// On a DbException the trace is printed and dbEntrys stays null.
			e.printStackTrace();
		}
		// An empty result is turned into null, so callers need only one null check.
		if(dbEntrys == null) {
			return null;
		} else if(dbEntrys.size() > 0) {
			return dbEntrys;
		} else {
			return null;
		}
	}
}
