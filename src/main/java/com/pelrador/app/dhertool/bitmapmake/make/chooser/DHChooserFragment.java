/*
 * Drives the chooser screen: a horizontal strip of DHMakeItemManager's items plus buttons for
 * text, filters and preview. The strip's adapter is wired to a HorizontalListHelper that supplies
 * decoration, touch and scroll handling. A broadcast receiver, registered when the strip is built
 * and unregistered in onDestroyView, keeps the strip in step with manager changes. The code casts
 * its host to DHBitmapMakeActivity for loading and preview, so it only works inside that activity.
 */
package com.pelrador.app.dhertool.bitmapmake.make.chooser;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseMakeFragment;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.DHPreViewActivity;
import com.pelrador.app.dhertool.bitmapmake.filter.DHFilterActivity;
import com.pelrador.app.dhertool.bitmapmake.make.text.DHTextFragment;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHChooserFragment extends DHBaseMakeFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Time of the last accepted filter-button tap, used for a 2000 ms debounce.
     */
    private long lastClickTime;
    private DHChooserHorizontalRecyclerViewAdapter.RecyclerReceiver receiver;
    private DHChooserHorizontalRecyclerViewAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dh_make_chooser_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here from the layout inflated in onCreateView, which getView() returns
        // at this point.
        View view = getView();
        initViews(view);
        initRecyclerView(view);
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.select_text_btn).setOnClickListener(this);
        view.findViewById(R.id.make_chooser_btn).setOnClickListener(this);
        view.findViewById(R.id.select_filter_btn).setOnClickListener(this);
        view.findViewById(R.id.preview_btn).setOnClickListener(this);
    }

    private void initRecyclerView(View view) {
        HorizontalListHelper horizontalListHelper = new HorizontalListHelper();
        horizontalListHelper.setItemId(R.id.horizantal_item);
        horizontalListHelper.setSelectedScale(0.4f);
        horizontalListHelper.setSelectedColor(0x00FFFFFF);
        horizontalListHelper.setUnselectedAlpha(0.3f);
        horizontalListHelper.setItemMargin(0.1f);

        adapter = new DHChooserHorizontalRecyclerViewAdapter(getActivity(), horizontalListHelper);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // Without an item animator, the frequent notifyDataSetChanged calls rebind rows without
        // change animations.
        recyclerView.setItemAnimator(null);

        // One helper object is registered for decoration, touch and scroll events.
        recyclerView.addItemDecoration(horizontalListHelper);
        recyclerView.addOnItemTouchListener(horizontalListHelper);
        recyclerView.setOnScrollListener(horizontalListHelper.getScrollListener());

        IntentFilter staticFilter = new IntentFilter();
        staticFilter.addAction("com.pelrador.app.dhertool.DHMovieMakeItemManagerBroadcast");
        // Created through this adapter instance so that onReceive refreshes this adapter.
        receiver = adapter.new RecyclerReceiver();
        // From Android 13 registerReceiver takes an export flag; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, staticFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, staticFilter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DHMakeItemManager itemManager = DHMakeItemManager.getInstance(AppHelper.getContext());
        // Brings the selected item into view on return to the screen; indexOf gives -1 if the
        // selected item is not in the list.
        int visibleIndex = itemManager.getItems().indexOf(itemManager.getSelectedItem());
        recyclerView.scrollToPosition(visibleIndex);
    }

    @Override
    public void onStop() {
        ((DHBitmapMakeActivity) getActivity()).showLoading(false);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // receiver is set only in initRecyclerView, so it is null if that never ran; this
        // unregisters the receiver registered there.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_text_btn:
                com.umeng.analytics.MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_make_font");
                DHTextFragment textFragment = new DHTextFragment();
                // Adds the text fragment in model_fragment and pushes it on the back stack so Back
                // removes it. commitAllowingStateLoss lets the commit go through even after state
                // has been saved.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.model_fragment, textFragment)
                        .addToBackStack((String) null)
                        .commitAllowingStateLoss();
                break;
            case R.id.make_chooser_btn:
                // The tap is consumed with no action.
                break;
            case R.id.select_filter_btn:
                // Ignores taps within 2000 ms of the last accepted one. A tap at 0 ms opens the
                // filter screen, one at 1500 ms is dropped, and one at 2100 ms opens it again,
                // because lastClickTime moves only on accepted taps.
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                com.umeng.analytics.MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_make_filter");
                Intent intent = new Intent(getActivity(), DHFilterActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.dh_scale_in, 0);
                break;
            case R.id.preview_btn:
                ((DHBitmapMakeActivity) getActivity()).showLoading(true);
                ((DHBitmapMakeActivity) getActivity()).detachItemViews();
                Intent previewIntent = new Intent(getActivity(), DHPreViewActivity.class);
                startActivity(previewIntent);
                break;
        }
    }
}
