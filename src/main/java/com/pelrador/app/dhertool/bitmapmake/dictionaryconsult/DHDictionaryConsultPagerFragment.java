/*
 * A ViewPager page listing consult entries, drawn either from the local database (fromDatabase
 * true) or loaded from source through DataLoader.loadItems with FragmentLoadListener. Database
 * rows are turned into DHDictionaryconsultBean items, and the mapping depends on mode. In movie
 * mode they keep title, original and translated text. In the other modes the original text becomes
 * the title and the translated text the content. onCreate opens the database before
 * onActivityCreated queries it. The item click listener is set only on paths that do not return
 * early.
 */
package com.pelrador.app.dhertool.bitmapmake.dictionaryconsult;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.data.DataLoader;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.model.ConsultEntry;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.adapter.DictionaryAdapter;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean.DHDictionaryconsultBean;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint's ValidFragment check is suppressed because the page is built through a constructor that
 * takes arguments.
 */
@SuppressLint("ValidFragment")
public class DHDictionaryConsultPagerFragment extends Fragment {

	DbUtils dbUtils;
	ListView listView;
	DictionaryAdapter adapter;
	View loadingView;
	private final int pageId = 2001;
	private String source;
	private boolean fromDatabase;
	ArrayList<DHDictionaryconsultBean> items = new ArrayList<DHDictionaryconsultBean>();

	/**
	 * source is used only when fromDatabase is false.
	 */
	public DHDictionaryConsultPagerFragment(String source, boolean fromDatabase) {
		this.source = source;
		this.fromDatabase = fromDatabase;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onActivityCreated, so the handle is ready when queryConsults uses
		// it.
		this.dbUtils = DbUtils.create(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dh_make_fragment_dictionary, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View baseView = getView();
		// The views are looked up here rather than in onCreateView, because getView returns the
		// inflated layout only by this point.
		listView = (ListView)baseView.findViewById(R.id.dictionary_consult_fragment_lv);
		loadingView = baseView.findViewById(R.id.dictionary_consult_fragment_loading_view);
		if(fromDatabase) {
			List<ConsultEntry> dbEntrys = queryConsults();
			// With no stored rows the loading view is hidden, and the return also skips setting
			// the click listener.
			if(dbEntrys == null) {
				loadingView.setVisibility(View.GONE);
				return;
			}
			for(ConsultEntry consultEntry : dbEntrys) {
				DHDictionaryconsultBean item = new DHDictionaryconsultBean();
				// This is the same movie-mode test queryConsults uses, so each row is mapped to
				// match the query that returned it.
				if(DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie || (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeDiary && DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().isMovieStyle())) {
					item.setTitle(consultEntry.getTitle());
					item.setOriginalText(consultEntry.getOriginalText());
					item.setTranslatedText(consultEntry.getTranslatedText());

				} else {
					// Outside movie mode there is no separate original field on the bean: the
					// original text is shown as the title and the translation as the content.
					item.setTitle(consultEntry.getOriginalText());
					item.setContent(consultEntry.getTranslatedText());
				}
				items.add(item);
			}
			adapter = new DictionaryAdapter(getActivity());
			adapter.setItems(items);
			listView.setAdapter(adapter);
			loadingView.setVisibility(View.GONE);
		} else {
			// The first page (0) of the source is requested, and the listener receives this
			// fragment so that it can fill the list when data arrives.
			DataLoader.loadItems(source, 0, AppHelper.getContext(), new FragmentLoadListener(DHDictionaryConsultPagerFragment.this));
		}
		listView.setOnItemClickListener(new ConsultItemClickListener(DHDictionaryConsultPagerFragment.this));
	}

	// Locally stored entries of the current mode, or null if there are none
	private List<ConsultEntry> queryConsults() {
		List<ConsultEntry> dbEntrys = null;
		try {
			// Movie rows are used in Movie mode, or in Diary mode with a movie-style selected
			// item; any other case reads the diaryAndmagazine rows, sorted by id, descending.
			if(DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie || (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeDiary && DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().isMovieStyle())) {
				dbEntrys = dbUtils.findAll(Selector.from(ConsultEntry.class).where("mode", "=", "movie").orderBy("id", true));
			} else {
				dbEntrys = dbUtils.findAll(Selector.from(ConsultEntry.class).where("mode", "=", "diaryAndmagazine").orderBy("id", true));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Both a failed query and an empty result return null, which onActivityCreated treats as
		// "nothing to show".
		if(dbEntrys == null) {
			return null;
		} else if(dbEntrys.size() > 0) {
			return dbEntrys;
		} else {
			return null;
		}
	}
}
