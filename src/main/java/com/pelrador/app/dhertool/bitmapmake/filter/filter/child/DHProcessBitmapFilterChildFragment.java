/*
 * Shows the filters of the group stored in DHMakeItemManager's selected item as a horizontal list,
 * highlighting the filter already chosen or else the first one. It takes no arguments:
 * showChildFragment stores the group before adding the fragment and sets selectedListener through
 * setSelectedListener. ChildFilterItemSelectListener reads the package-private filters, group,
 * adapter and selectedListener fields, and the cancel button pops this fragment off the back
 * stack.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.filter.child;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.helper.CompleteButtonBroadcaster;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DH2NewFilterItem;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHFilterGroupItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import java.util.ArrayList;

public class DHProcessBitmapFilterChildFragment extends Fragment {

    private RecyclerView recyclerView;
    ChildFilterAdapter adapter;
    ArrayList<DH2NewFilterItem> filters;
    DHFilterGroupItem group;

    /**
     * Must be set before the first filter tap, because ChildFilterItemSelectListener calls it
     * without a null check.
     */
    OnChildFilterSelectedListener selectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dh_make_process_filter_child_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read from shared state rather than from arguments, so if the group has been cleared when
        // this runs, the null path below is taken.
        group = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterGroup().getFilterGroupItem();
        // With no group the fragment undoes itself: it sends broadcast value 1, pops the back
        // stack, shows a short error toast, and returns before the list, adapter or listeners
        // exist.
        if (group == null) {
            CompleteButtonBroadcaster.sendVisibilityBroadcast(AppHelper.getContext(), 1);
            getActivity().getSupportFragmentManager().popBackStack();
            Toast.makeText(getActivity(), "出现未知的错误，请重试。", Toast.LENGTH_SHORT).show();
            return;
        }

        // The adapter receives this same list, so the listener's indexes and the adapter's
        // positions refer to the same items.
        filters = group.getFilters();
        View rootView = getView();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.make_bitmap_process_filter_child_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new ChildFilterAdapter(getActivity());
        adapter.setItems(filters);
        // The stored filter is matched by displayName; if no name matches, selectedPosition stays
        // -1 and nothing is highlighted.
        DH2NewFilterItem currentFilterItem = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterGroup().getNewFilterItem();
        //防止NPE
        if (currentFilterItem != null) {
            String current = currentFilterItem.displayName;
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i).displayName.equals(current)) {
                    adapter.setSelectedPosition(i);
                }
            }
        } else {
            // When no filter is stored, index 0, the group's first entry, is highlighted.
            adapter.setSelectedPosition(0);
        }
        recyclerView.setAdapter(adapter);
        adapter.setListener(new ChildFilterItemSelectListener(DHProcessBitmapFilterChildFragment.this));
        // The cancel button broadcasts visibility and pops this fragment, returning to the group
        // list underneath.
        rootView.findViewById(R.id.make_process_filter_child_fragment_cencal_btn).setOnClickListener(new ChildCancelButtonClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setSelectedListener(OnChildFilterSelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface OnChildFilterSelectedListener {
        void onFilterSelected(DHFilterGroupItem filterGroup, int position);
    }
}
