/*
 * A plain fragment base that keeps its activity in mActivity from onCreate, builds its view
 * through the subclass's initView, and calls initData once the activity has been created, so
 * initData can rely on both the view and mActivity.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DHCommunityIndexBaeFragment extends Fragment {
    public Activity mActivity;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public abstract View initView(LayoutInflater inflater);

    public void initData() {
    }
};
