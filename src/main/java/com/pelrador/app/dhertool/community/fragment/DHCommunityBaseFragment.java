/*
 * Provides the lazy-loading shell for community tab fragments. The content view is a LoadingPager
 * that asks the subclass for its loaded view and empty hint. lazyLoad is called both when the
 * fragment becomes visible to the user and on every resume. isPrepared, set when the pager is
 * first built, and isVisible let a subclass hold back loading until both are true. check maps a
 * result object to a page state, which refreView passes on to the pager.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ViewUtils;

import java.util.List;

public abstract class DHCommunityBaseFragment extends Fragment {



	public boolean isPrepared;
	public Activity mActivity;
	public LoadingPager mContentView;
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
		}
	}

	/**
	 * 可见的时候加载数据
	 */
	protected void onVisible(){
		lazyLoad();
	};

	protected abstract void lazyLoad();

	/**
	 * 不可见的时候
	 */
	protected void invisible(){}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();

	}
	
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The pager is built once and kept across view recreations; a reused pager is detached
		// from its old parent first, because Android refuses to add a view that already has one.
		if (mContentView == null) {
			mContentView = new LoadingPager(AppHelper.getContext()) {
				@Override
				public View createLoadedView() {
					return DHCommunityBaseFragment.this.createLoadedView();
				}

				@Override
				public String createEmptyHint() {
					return DHCommunityBaseFragment.this.createEmptyHint();
				}
			};
			isPrepared = true;
			return mContentView;
		} else {
			ViewUtils.removeFromParent(mContentView);
		}
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();

	}

	/**
	 * 初始化数据
	 */
	public void initData() {

	}

	protected abstract View createLoadedView();

	public abstract String createEmptyHint();
    /**
     * 返回页面展示的状态信息
     */
	public LoadingPager.LoadResult check(Object result) {
		// null gives ERROR, an empty List gives Make, and any other value, including a non-List,
		// gives SUCCEED.
		if(result == null){
			return  LoadingPager.LoadResult.ERROR;
		}
		if(result instanceof List<?>){
			if(((List<?>) result).size() == 0){
				return LoadingPager.LoadResult.Make;
			}
		}
		return  LoadingPager.LoadResult.SUCCEED;
	}

	/**
	 * 刷新视图
	 * @param result  页面展示的状态
	 */
	public void refreView(boolean isLogin,LoadingPager.LoadResult result, String isResum){
		if(mContentView != null)
			mContentView.refreView(result);
	}

	@Override
	public void onResume() {
		lazyLoad();

		super.onResume();
	}

}
