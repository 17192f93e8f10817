/*
 * Shows a horizontal strip of filter items and keeps its scroll position on the filter of the
 * current make item from DHMakeItemManager. In onCreate a broadcast receiver is registered and the
 * progress dialog is built. In onActivityCreated the filter list is loaded and the adapter and
 * click listeners are attached. The receiver later reads the same shared fields (filterItems,
 * listView, filterAdapter, progressDialog), so an index-change broadcast relies on setup having
 * already run. onDestroy unregisters the receiver registered in onCreate.
 */
package com.pelrador.app.dhertool.bitmapmake.filter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.bitmapmake.chooser.DHChooserFragment;
import com.pelrador.app.dhertool.utils.AppUtils;
import com.pelrador.app.dhertool.utils.DialogUtils;
import com.pelrador.app.dhertool.utils.ScreenUtils;
import com.pelrador.app.dhertool.filter.FilterItemLoader;
import com.pelrador.app.dhertool.filter.model.DHFilterItem;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;

import java.util.ArrayList;

/**
 * Lint is suppressed because the fragment has a non-default constructor that takes the chooser.
 */
@SuppressLint("ValidFragment")
public class DHFilterFragment extends DHBaseFragment {
    private DHHorizontalListView listView;
    private FilterChangeReceiver receiver;
    Dialog progressDialog;
    ArrayList<DHFilterItem> filterItems;
    DHChooserFragment chooserFragment;
    FilterAdapter filterAdapter;

    public DHFilterFragment() {

    }

    public DHFilterFragment(DHChooserFragment chooserFragment) {
        this.chooserFragment = chooserFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new FilterChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelrador.app.dhertool.DHMovieMakeItemManagerBroadcast");
        // From API 33 the receiver is registered as not exported, so only broadcasts from this app
        // reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
        // The dialog is built once per fragment, and the receiver dismisses it when a filter
        // broadcast arrives.
        progressDialog = DialogUtils.createProgressDialog(getActivity(), getResources().getString(R.string.dh_make_dialog_iamge_filtering));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dh_make_filter_fragment, container, false);
        return view;
    }


    /**
     * Returns null because onCreateView inflates the layout directly.
     */
    @Override
    public View initView(LayoutInflater inflater) {

        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView returns the view inflated in onCreateView, so the list setup always runs after
        // inflation.
        View rootView = getView();
        setupFilterList(rootView);
    }

    private void setupFilterList(View rootView) {
        filterItems = FilterItemLoader.loadAll();
        listView = (DHHorizontalListView) rootView.findViewById(R.id.filter_horizontal_lv);
        View confirmBtn = rootView.findViewById(R.id.filter_confirm_btn);
        filterAdapter =     new
                FilterAdapter(getActivity());
        listView.setAdapter(filterAdapter);
        DHMakeItem item = DHMakeItemManager.getInstance(AppUtils.getAppContext()).getCurrentItem();
        DHFilterItem filterItem = item.getFilterItem();
        // When the make item has no filter chosen, its default filter decides the initial scroll
        // position.
        if (filterItem == null) {
            filterItem = item.getDefaultFilterItem();
        }
        // Swaps in the loaded list's own instance with the same type so that indexOf below can
        // find it; with duplicate types the last match wins.
        for (int i = 0; i < filterItems.size(); i++) {
            if (filterItem.type == filterItems.get(i).type) {
                filterItem = filterItems.get(i);
            }
        }
        if (filterItem != null) {
            // The offset is the index times a quarter of the screen width. The multiplication
            // comes before the division: for index 3 on a 1080 px screen, 3*1080/4 = 810.
            listView.scrollToOffset(filterItems.indexOf(filterItem) * ScreenUtils.getScreenWidth((Context) getActivity()) / 4);
        }
        confirmBtn.setOnClickListener(new ConfirmClickListener(this));
        listView.setOnItemClickListener(new FilterItemClickListener(this));
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            // Uses getActivity, so this must run before super.onDestroy detaches anything; it
            // pairs with the registration in onCreate.
            getActivity().unregisterReceiver(receiver);

        }
        super.onDestroy();
    }

    class FilterChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The broadcast carries its kind as a serialized enum under the "type" extra.
            DHMakeItemManager.DHMakeItemManagerBroadcastType type = (DHMakeItemManager.DHMakeItemManagerBroadcastType) bundle.get("type");
            switch (type) {
                case DHMakeItemManagerBroadcastTypeIndexChange: {
                    DHMakeItem item = DHMakeItemManager.getInstance(AppUtils.getAppContext()).getCurrentItem();
                    if (item != null) {
                        // Refreshes the rows so they reflect the newly current item before the
                        // strip scrolls to its filter.
                        filterAdapter.notifyDataSetChanged();
                        DHFilterItem filterItem = item.getFilterItem();
                        if (filterItem == null) {
                            filterItem = item.getDefaultFilterItem();
                        }
                        // This is the same type match and scroll as in setupFilterList, so the
                        // strip follows the item the user switched to.
                        for (int i = 0; i < filterItems.size(); i++) {
                            if (filterItem.type == filterItems.get(i).type) {
                                filterItem = filterItems.get(i);
                            }
                        }
                        if (filterItem != null) {
                            listView.scrollToOffset(filterItems.indexOf(filterItem) * ScreenUtils.getScreenWidth((Context) getActivity()) / 4);
                        }
                    }
                }
                break;
                case DHMakeItemManagerBroadcastTypeFilter:
                    // A filter broadcast means filtering has finished, so the progress dialog is
                    // closed.
                    progressDialog.dismiss();
                    break;
            }

        }
    }

}
