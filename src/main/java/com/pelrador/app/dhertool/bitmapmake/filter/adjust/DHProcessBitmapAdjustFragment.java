/*
 * First-level adjust page: a horizontal list of process items plus a button that opens the filter
 * page. The list is rebuilt in onActivityCreated from the factory items merged with the current
 * filter group. Each time this page's view is created, including when cancel or complete put this
 * same instance back, the shading reflects the latest progress values.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.adjust;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseMakeFragment;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.ImageProcessFactory;

/**
 * 一级处理页面,由图片处理按钮列表和滤镜按钮组成
 */
public class DHProcessBitmapAdjustFragment extends DHBaseMakeFragment {
    private RecyclerView recyclerView;//一级分类菜单

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dh_make_process_adjust_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        recyclerView = (RecyclerView) view.findViewById(R.id.make_bitmap_process_adjust_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        DHProcessBitmapAdjustAdapter adapter = new DHProcessBitmapAdjustAdapter(getActivity());
        // setItems reads the selected make item from DHMakeItemManager, so a selected item must
        // exist before this page is shown.
        adapter.setItems(ImageProcessFactory.createImageProcessItems());//获取处理项列表用于展示
        recyclerView.setAdapter(adapter);
        // The listener goes to a new AdjustItemSelectListener holding this fragment, which the
        // seek page later uses as the page to return to.
        adapter.setOnItemSelectedListener(new AdjustItemSelectListener(this));
        view.findViewById(R.id.make_process_fragment_filter_btn).setOnClickListener(new FilterButtonClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
