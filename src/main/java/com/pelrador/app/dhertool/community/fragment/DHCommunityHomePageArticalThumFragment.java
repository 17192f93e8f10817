/*
 * Shows one user's articles in a staggered grid that the owner fills through refreData and that
 * then pages itself: reaching the bottom calls onPullToBottom, which asks DHHomePageApi for the
 * items after the last loaded id and appends them. The grid is built in code once and kept, with
 * pull gestures off. userListDetails is the list given to the adapter, so every path edits it in
 * place and then notifies the adapter. isFirstRequestNetData lets only the first refresh or failed
 * page load install the empty view.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshStaggeredGridView;
import com.pelrador.app.dhertool.community.adapter.DHHomePageThumAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.util.AppHelper;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class DHCommunityHomePageArticalThumFragment extends Fragment implements PullToRefreshStaggeredGridView.OnStaggeredPullToBottomListener {
    private Context mContext;
    PullToRefreshStaggeredGridView pullToRefreshGridView;
    DHHomePageThumAdapter mAapter;
    List<DHArticleBean.ArticleDataListDetails> userListDetails = new ArrayList<>();
    boolean isFirstRequestNetData = true;
    private int userUin;
    private DHHomePageApi dhHomePageApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments userUin stays 0 until refreData supplies an id.
        if (getArguments() != null) {
            userUin = getArguments().getInt("userUin");
        }
        mContext = getActivity();
        dhHomePageApi = new DHHomePageApi(AppHelper.getContext());
        mAapter = new DHHomePageThumAdapter(mContext, userListDetails);
    }

    public void clearData() {
        userListDetails.clear();
        if (mAapter != null)
            mAapter.notifyDataSetChanged();
    }

    public void scrollToTop() {
        if (pullToRefreshGridView != null)
            mAapter.notifyDataSetChanged();
        // The adapter is notified again and the grid reset to its first row inside a Runnable
        // given to AppHelper.post2 rather than inline.
        AppHelper.post2(new Runnable() {
            @Override
            public void run() {
                if (mAapter != null)
                    mAapter.notifyDataSetChanged();
                if (pullToRefreshGridView != null)
                    (((StaggeredGridView) (pullToRefreshGridView.getRefreshableView()))).resetToTop();
            }
        });
    }

    /**
     * Replaces the whole list with the page in object and jumps back to the first item. A null
     * object leaves the list and userUin unchanged, but still resets the footer and marks the
     * first load as done.
     */
    public void refreData(Object object, int userUin) {
        cancelLoadMore();
        if (isFirstRequestNetData && pullToRefreshGridView != null) {
            pullToRefreshGridView.setCommEmty();
            isFirstRequestNetData = false;
        }
        if (object != null) {
            this.userUin = userUin;
            // The list is cleared and refilled rather than replaced because it is the instance
            // given to the adapter in onCreate.
            userListDetails.clear();
            // Only the cast to List is checked here; by erasure the element type is not, so wrong
            // elements fail later when read as ArticleDataListDetails.
            userListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) object);
            if (mAapter != null)
                mAapter.notifyDataSetChanged();
            if (pullToRefreshGridView != null)
                (((StaggeredGridView) (pullToRefreshGridView.getRefreshableView()))).setSelection(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created only on the first call and returned again later, so the grid and its
        // adapter outlive the fragment's view being recreated.
        if (pullToRefreshGridView == null) {
            pullToRefreshGridView = new PullToRefreshStaggeredGridView(AppHelper.getContext());
            pullToRefreshGridView.setBackgroundColor(AppHelper.getColor2(R.color.DM_color_E7E7E7));
            pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            pullToRefreshGridView.setAdapter(mAapter);
            pullToRefreshGridView.setId(R.id.pull_refresh_list);
            pullToRefreshGridView.setListViewScrollListener(this);
        }
        return pullToRefreshGridView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void requestPraiseData(int lastId) {
        // Rebuilt here in case this runs before onCreate has created the API.
        if (dhHomePageApi == null) {
            dhHomePageApi = new DHHomePageApi(AppHelper.getContext());
        }
        dhHomePageApi.getUserArticalList(userUin, lastId, new ResultCallback() {
            @Override
            public void finish(Object object) {
                userListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) object);
                if (mAapter != null)
                    mAapter.notifyDataSetChanged();
                cancelLoadMore();
            }

            @Override
            public void error(Object object) {
                cancelLoadMore();
                if (isFirstRequestNetData) {
                    pullToRefreshGridView.setCommEmty();
                }
                isFirstRequestNetData = false;
            }
        });
    }

    /**
     * Nothing is requested while the list is empty, so the first page must come from refreData;
     * with items of id 40, 35 and 31 loaded, the next request passes 31.
     */
    @Override
    public void onPullToBottom() {
        // The next page is requested after the id of the last loaded item
        if (userListDetails.size() > 0) {
            int lastId = userListDetails.get(userListDetails.size() - 1).id;
            requestPraiseData(lastId);
        }
    }

    /**
     * Called by refreData and by both page-load callbacks to set the footer text to an empty
     * string; before onCreateView builds the grid it does nothing.
     */
    public void cancelLoadMore() {
        if (pullToRefreshGridView != null) {
            pullToRefreshGridView.setNotDataFooterText("");
        }
    }
}
