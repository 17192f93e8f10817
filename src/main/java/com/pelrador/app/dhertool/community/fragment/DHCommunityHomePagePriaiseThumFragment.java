/*
 * Shows a user's praised articles in a staggered grid and loads them itself: a first request with
 * lastId 0 runs once the activity is created, and reaching the bottom fetches the page after the
 * last item's praise id. The callback clears the list only when lastId is 0, appends the result,
 * notifies the adapter, ends loading and installs the empty view on the first response. The root
 * view is inflated once and reused, and the grid's pull modes are off, so paging happens through
 * onPullToBottom or a direct call to onRefresh.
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

import java.util.ArrayList;
import java.util.List;

public class DHCommunityHomePagePriaiseThumFragment extends Fragment implements PullToRefreshBase.OnRefreshListener, PullToRefreshStaggeredGridView.OnStaggeredPullToBottomListener {
    private Context mContext;
    PullToRefreshStaggeredGridView pullToRefreshGridView;
    DHHomePageThumAdapter mAapter;
    List<DHArticleBean.ArticleDataListDetails> userListDetails = new ArrayList<>();
    boolean isFirstRequestNetData = true;
    private View mRootView;
    private int userUin;
    private DHHomePageApi dhHomePageApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything is set up only when arguments exist; without them dhHomePageApi stays null,
        // so requestPraiseData does nothing.
        if (getArguments() != null) {
            userUin = getArguments().getInt("userUin");
            mContext = getActivity();
            dhHomePageApi = new DHHomePageApi(AppHelper.getContext());
            mAapter = new DHHomePageThumAdapter(mContext, userListDetails);
        }
    }

    /**
     * Puts the uin under the userUin key that onCreate requires before it builds the API and
     * adapter.
     */
    public static DHCommunityHomePagePriaiseThumFragment newInstance(int userUin) {
        DHCommunityHomePagePriaiseThumFragment dhCommunityHomePageDetailFragment = new DHCommunityHomePagePriaiseThumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userUin", userUin);
        dhCommunityHomePageDetailFragment.setArguments(bundle);
        return dhCommunityHomePageDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only on the first call; later calls return the same view, with its grid and
        // adapter.
        if (mRootView == null) {
            mRootView = AppHelper.inflateLayout(R.layout.dh_community_index_home_recommend_ui);
            pullToRefreshGridView = (PullToRefreshStaggeredGridView) mRootView.findViewById(R.id.community_index_recommend_gv);
            pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            pullToRefreshGridView.setAdapter(mAapter);
            pullToRefreshGridView.setId(R.id.pull_refresh_list);
            pullToRefreshGridView.setListViewScrollListener(this);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestPraiseData(0);
    }

    /**
     * lastId is final so the callback can tell a reload (0) from a next page.
     */
    public void requestPraiseData(final int lastId) {
        if (dhHomePageApi != null) {
            dhHomePageApi.getPraiseList(userUin, lastId, new ResultCallback() {
                @Override
                public void finish(Object object) {
                    if (object != null) {
                        if (lastId == 0)
                            userListDetails.clear();
                        userListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) object);
                        if (mAapter != null)
                            mAapter.notifyDataSetChanged();
                    }
                    // Loading ends even when the result is null.
                    cancelLoadMore();
                    // Only the first response, successful or not, calls setCommEmty.
                    if (isFirstRequestNetData)
                        pullToRefreshGridView.setCommEmty();
                    isFirstRequestNetData = false;
                }

                @Override
                public void error(Object object) {
                    cancelLoadMore();
                    if (isFirstRequestNetData)
                        pullToRefreshGridView.setCommEmty();
                    isFirstRequestNetData = false;
                }
            });
        }
    }

    @Override
    public void onPullToBottom() {
        // Paging here goes by the praise id of the last item, not its article id
        if (userListDetails.size() > 0) {
            // articleExt must be set on the last item; with a last praiseId of 88 the next request
            // passes 88, and an empty list requests nothing.
            int lastId = userListDetails.get(userListDetails.size() - 1).articleExt.praiseId;
            requestPraiseData(lastId);
        }
    }

    public void cancelLoadMore() {
        if (pullToRefreshGridView != null) {
            // Ends any running refresh and sets the footer text to an empty string; before
            // onCreateView there is no grid and nothing happens.
            pullToRefreshGridView.onRefreshComplete();
            pullToRefreshGridView.setNotDataFooterText("");
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reloads from 0, which replaces the current rows when the response arrives.
        requestPraiseData(0);
    }
}
