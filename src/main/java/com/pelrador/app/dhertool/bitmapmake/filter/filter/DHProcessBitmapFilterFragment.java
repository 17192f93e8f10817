/*
 * Hosts the horizontal list of filter groups for the bitmap being made, plus the button that leads
 * to the adjust screen. onActivityCreated builds the groups, wires FilterAdapter to
 * FilterItemSelectListener and highlights the group already stored in DHMakeItemManager's selected
 * item. A tap on an enabled group reaches showChildFragment, which stores the group and lays
 * DHProcessBitmapFilterChildFragment over this fragment. The listener classes in this package read
 * the package-private fragmentManager, adapter and filterGroups fields, so these must be set
 * before any click.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseMakeFragment;
import com.pelrador.app.dhertool.bitmapmake.filter.filter.child.DHProcessBitmapFilterChildFragment;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.BitmapFilterHelper;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.DHFilterItemGroup;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterGroupItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import java.util.ArrayList;

public class DHProcessBitmapFilterFragment extends DHBaseMakeFragment {

    private RecyclerView recyclerView;
    /**
     * Set in onActivityCreated; both AdjustButtonClickListener and showChildFragment use it, so
     * neither works before that point.
     */
    FragmentManager fragmentManager;
    FilterAdapter adapter;
    public ArrayList<DHFilterGroupItem> filterGroups;
    /**
     * FilterItemSelectListener passes this request code when it starts the share screen for a
     * locked group. The call goes through the activity, so the result reaches the host activity,
     * not this fragment.
     */
    public final int requestCode = 2001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dh_make_process_filter_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assigned before any listener is attached, so no click can reach a null manager.
        fragmentManager = getActivity().getSupportFragmentManager();
        filterGroups = BitmapFilterHelper.createFilterGroupItems();

        View rootView = getView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.make_bitmap_process_filter_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new FilterAdapter(getActivity());
        adapter.setItems(filterGroups);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new FilterItemSelectListener(this));
        rootView.findViewById(R.id.make_process_fragment_adjust_btn).setOnClickListener(new AdjustButtonClickListener(this));

        // The stored group is matched by nameText rather than by reference against the list just
        // built.
        DHFilterItemGroup currentFilterGroup = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterGroup();
        try {
            String currentFilterGroupTitle = currentFilterGroup.getFilterGroupItem().nameText;
            for (int i = 0; i < filterGroups.size(); i++) {
                if (filterGroups.get(i).nameText.equals(currentFilterGroupTitle)) {
                    adapter.setSelectedPosition(i);
                }
            }
        } catch (NullPointerException e) {
            //当前没有选中的滤镜组时忽略
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void showChildFragment(DHFilterGroupItem filterGroup) {
        // The group is stored before the transaction because the child fragment reads it back from
        // DHMakeItemManager in its onActivityCreated instead of receiving it as an argument.
        // Without it, the child pops itself and shows an error toast.
        DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterGroup().setFilterGroupItem(filterGroup);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dh_help_open_anim, R.anim.dh_help_close_anim, R.anim.dh_help_open_anim, R.anim.dh_help_close_anim);
        DHProcessBitmapFilterChildFragment childfragment = new DHProcessBitmapFilterChildFragment();
        childfragment.setSelectedListener(new ChildFilterSelectListener(DHProcessBitmapFilterFragment.this));
        // Using add instead of replace keeps this fragment alive under the child in the same
        // container. addToBackStack lets the child's cancel button pop the child off again.
        transaction.add(R.id.make_bitmap_process_fragemnt, childfragment);
        transaction.addToBackStack((String) null);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state; the cost is that the transaction may not be restored.
        transaction.commitAllowingStateLoss();
    }

    public void reloadFilters() {
        // Rebuilds the group list and hands it to the adapter. The adapter's selected position is
        // a plain index and is kept as is, so it points at the same row only if the new list has
        // the same order.
        filterGroups = BitmapFilterHelper.createFilterGroupItems();
        adapter.setItems(filterGroups);
    }
}
