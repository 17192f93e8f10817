/*
 * Abstract base for support fragments. onCreateView gets its view from the subclass's initView,
 * and initData runs once the host activity is created. lazyLoad runs each time setUserVisibleHint
 * reports visible and again on every resume while the hint is true, so one visit can trigger it
 * more than once. Each resume also records the concrete class name with the behaviour tracker.
 */
package com.pelrador.app.dhertool.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.behavior.BehaviorTracker;

public abstract class DHBaseFragment extends Fragment {

    public Activity mActivity;

    /**
     * 标志fragment当前是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays null until onCreate; code that reads mActivity earlier sees null.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return initView(inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * 初始化布局view
     */
    public abstract View initView(LayoutInflater inflater);

    public void initData() {

    }

    /**
     * 切换Fragment
     *
     * @param containerId 切换Fragment要替换的id
     */
    public void switchContent(Fragment from, Fragment to, int containerId) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The first switch to a fragment adds it to the container; later switches only show it.
        // The from fragment is hidden, not removed, so its state is kept.
        if (!to.isAdded()) {
            transaction.hide(from).add(containerId, to).commit();
        } else {
            transaction.hide(from).show(to).commit();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Keeps isVisible in step with the hint and calls lazyLoad on every true hint, so
        // overrides must cope with repeated calls.
        if (this.getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (this.getUserVisibleHint()) {
            // Covers fragments that are resumed while already visible, where no new hint call
            // arrives.
            lazyLoad();
        }

        BehaviorTracker.getInstance().track(getClass().getSimpleName());
    }

    /**
     * 懒加载，在fragment对用户可见时执行
     */

    protected void lazyLoad() {

    }
}
