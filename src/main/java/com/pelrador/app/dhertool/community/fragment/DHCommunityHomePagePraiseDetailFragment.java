/*
 * Lists the articles a user has praised in a pull-to-refresh list and loads its own data: the
 * first page is requested with lastId 0 once the activity is created, pulling from the top reloads
 * from 0, and reaching the bottom fetches the items after the last loaded id. Each response goes
 * to requestPraiseData's callback, which clears the list only for a 0 request, appends, notifies
 * the adapter and ends the loading state. Whether the viewer owns this page is worked out in
 * onCreate from the argument uin and passed to the adapter.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.adapter.DHCommunityAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class DHCommunityHomePagePraiseDetailFragment extends Fragment implements PullToRefreshBase.OnRefreshListener, PullToRefreshListView.ListViewScrollListener {
    private Context mContext;
    PullToRefreshListView item_mListView;
    DHCommunityAdapter mAapter;
    List<DHArticleBean.ArticleDataListDetails> userListDetails = new ArrayList<>();
    boolean isFirstRequestNetData = true;
    private int userUin;
    private boolean isMyHome;
    private DHHomePageApi dhHomePageApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        dhHomePageApi = new DHHomePageApi(AppHelper.getContext());
        if (getArguments() != null) {
            // A missing key yields -1; without any arguments userUin stays 0 and isMyHome stays
            // false.
            userUin = getArguments().getInt("userUin", -1);
            isMyHome = (userUin == UserAccount.getInstance(AppHelper.getContext()).getUin());
        }
        // Built after isMyHome is set, since the flag is passed to the adapter's constructor.
        mAapter = new DHCommunityAdapter(mContext, userListDetails, R.layout.dh_content_item_ui, isMyHome);
    }

    /**
     * Stores the uin under the userUin key that onCreate reads back.
     */
    public static DHCommunityHomePagePraiseDetailFragment newInstance(int userUin) {
        DHCommunityHomePagePraiseDetailFragment dhCommunityHomePageDetailFragment = new DHCommunityHomePagePraiseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userUin", userUin);
        dhCommunityHomePageDetailFragment.setArguments(bundle);
        return dhCommunityHomePageDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the grid fragments, the layout is inflated again on every call.
        View view = AppHelper.inflateLayout(R.layout.dh_community_content_ui);
        item_mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        item_mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        item_mListView.setAdapter(mAapter);
        item_mListView.setListViewScrollListener(this);
        item_mListView.setOnRefreshListener(this);
        item_mListView.setIsSupportHead(true);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the list view that the callbacks touch already exists before
        // the first request starts.
        requestPraiseData(0);
    }

    public void requestPraiseData(final int lastId) {
        if (dhHomePageApi != null) {
            dhHomePageApi.getPraiseList(userUin, lastId, new ResultCallback() {
                @Override
                public void finish(Object object) {
                    // A null result keeps the current list; loading ends either way.
                    if (object != null) {
                        // A request from id 0 reloads the list from the start
                        if (lastId == 0)
                            userListDetails.clear();
                        userListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) object);
                        if (mAapter != null)
                            mAapter.notifyDataSetChanged();
                    }
                    cancelLoadMore();
                    // The first response, with or without data, installs the empty view; later
                    // ones skip it.
                    if (isFirstRequestNetData) {
                        item_mListView.setCommEmty();
                    }
                    isFirstRequestNetData = false;
                }

                @Override
                public void error(Object object) {
                    cancelLoadMore();
                    if (isFirstRequestNetData) {
                        item_mListView.setCommEmty();
                    }
                    isFirstRequestNetData = false;
                }
            });
        }
    }

    @Override
    public void onPullToBottom() {
        if (userListDetails.size() > 0) {
            // With items of id 30, 25 and 21 loaded, the next request passes 21; an empty list
            // requests nothing, leaving refresh as the way to reload.
            int lastId = userListDetails.get(userListDetails.size() - 1).id;
            requestPraiseData(lastId);
        }
    }

    public void cancelLoadMore() {
        if (item_mListView != null) {
            // Ends both a pull-from-top refresh and a bottom load, since either one may be in
            // progress.
            item_mListView.onRefreshComplete();
            item_mListView.setNotDataFooterText("");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Reloading from 0 makes the callback clear the old rows before adding the new page.
        requestPraiseData(0);
    }
}
