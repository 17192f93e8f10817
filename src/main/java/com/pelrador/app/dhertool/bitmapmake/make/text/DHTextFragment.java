/*
 * Text-adjusting screen of the bitmap maker. onCreateView inflates the layout; onActivityCreated
 * wires the font list, the font/position tabs and three action buttons. One TextFontAdapter backs
 * the font list, and small listener classes handle item select, long-press delete and tab
 * switching. onClick goes back, opens the filter screen at most once per two seconds, or starts
 * the preview. The host activity must be a DHBitmapMakeActivity, because onStop and the preview
 * branch cast to it.
 */
package com.pelrador.app.dhertool.bitmapmake.make.text;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseMakeFragment;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.DHPreViewActivity;
import com.pelrador.app.dhertool.bitmapmake.filter.DHFilterActivity;
import com.pelrador.app.dhertool.bitmapmake.make.text.fontlist.TextFontAdapter;
import com.pelrador.app.dhertool.bitmapmake.make.text.view.DHTextPositionLayout;
import com.pelrador.app.dhertool.bitmapmake.view.DHHorizontalListView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHTextFragment extends DHBaseMakeFragment implements View.OnClickListener {
	/**
	 * Time in ms of the last accepted filter-button click; it starts at 0, so the first click
	 * always passes the two-second check.
	 */
	private long lastClickTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dh_make_text_fragment, container, false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView() returns the layout built in onCreateView, so every findViewById below runs
		// against that tree.
		View root = getView();

		initViews(root);

		View makeChooserBtn = root.findViewById(R.id.make_chooser_btn);
		makeChooserBtn.setOnClickListener(this);


		View makeSelectFilterBtn = root.findViewById(R.id.select_filter_btn);
		makeSelectFilterBtn.setOnClickListener(this);

		View previewBtn = root.findViewById(R.id.preview_btn);
		previewBtn.setOnClickListener(this);

		// The listener does nothing, but setting it makes the root clickable, so taps on blank
		// areas stop at the root instead of reaching views behind the fragment.
		root.setOnClickListener(new RootClickListener(this));

	}
	
	/**
	 * Hides the loading indicator that the preview button shows, since starting the preview
	 * activity stops this fragment.
	 */
	@Override
	public void onStop() {
		((DHBitmapMakeActivity)getActivity()).showLoading(false);
		super.onStop();
	}

	private void initViews(View root) {

		View horizantalLayout = root
				.findViewById(R.id.make_chooser_text_selector_layout);

		// The font selector row shows only in diary mode; in every other mode it is GONE and takes
		// no space.
		if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
			horizantalLayout.setVisibility(View.VISIBLE);
		} else {
			horizantalLayout.setVisibility(View.GONE);
		}

		DHHorizontalListView fontList = (DHHorizontalListView) root
				.findViewById(R.id.make_chooser_text_horizontallistview);

		DHTextPositionLayout positionLayout = (DHTextPositionLayout) root
				.findViewById(R.id.make_chooser_text_position_horizontallistview);

		ImageView fontTabIcon = (ImageView) root
				.findViewById(R.id.make_horizantal_text_btn);

		ImageView positionTabIcon = (ImageView) root
				.findViewById(R.id.make_horizantal_text_position_btn);

		// The click and long-click listeners share this adapter instance, so selection and
		// deletion act on the same item list and view cache.
		final TextFontAdapter fontAdapter = new TextFontAdapter(getActivity());

		fontList.setAdapter(fontAdapter);

		HorizontalItemClickListener horizontalItemClickListener = new HorizontalItemClickListener(this, fontAdapter, fontList);
		fontList.setOnItemClickListener(horizontalItemClickListener);
		fontList.setOnItemLongClickListener(new HorizontalItemLongClickListener(this, fontAdapter));
		FontTabClickListener fontTabClickListener = new FontTabClickListener(this, fontList, positionLayout, fontTabIcon, positionTabIcon);
		fontTabIcon.setOnClickListener(fontTabClickListener);


		PositionTabClickListener positionTabClickListener = new PositionTabClickListener(this, fontList, positionLayout, fontTabIcon, positionTabIcon);
		positionTabIcon.setOnClickListener(positionTabClickListener);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.make_chooser_btn:
			// 转去图片选择界面
			getActivity().getSupportFragmentManager().popBackStack();
			break;

		case R.id.select_filter_btn:
			// Throttle: with lastClickTime 10000, a click at 11500 (diff 1500) is ignored, while
			// one at 12000 (diff 2000) opens the filter screen and becomes the new lastClickTime.
			if (System.currentTimeMillis() - lastClickTime >= 2000) {
				lastClickTime = System.currentTimeMillis();

				// 转去滤镜选择界面
				com.umeng.analytics.MobclickAgent.onEvent(AppHelper.getContext(), "event_mode_make_filter");
				Intent intent = new Intent(getActivity(), DHFilterActivity.class);
				getActivity().startActivity(intent);
				// Called right after startActivity, so the filter screen enters with the scale-in
				// animation and this screen gets no exit animation.
				getActivity().overridePendingTransition(R.anim.dh_scale_in, 0);
			}
			break;

		case R.id.preview_btn:
			// 去到预览界面
			((DHBitmapMakeActivity)getActivity()).showLoading(true);
			((DHBitmapMakeActivity)getActivity()).detachItemViews();
			// Loading is shown and item views are detached before the preview starts; onStop hides
			// the loading again. Unlike the filter button, taps here are not throttled.
			Intent previewIntent = new Intent(getActivity(), DHPreViewActivity.class);
			startActivity(previewIntent);
			break;
		}
	}

}
