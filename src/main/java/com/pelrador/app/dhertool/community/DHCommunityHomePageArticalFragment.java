/*
 * Shows one user's articles as a list that loads more as the user scrolls to the bottom.
 * newInstance stores the user id in the arguments. onCreate reads it, marks whether it is the
 * signed-in user, and builds the adapter around userListDetails. onCreateView binds the list with
 * pull-to-refresh turned off and registers this fragment for bottom-reached events, and
 * onActivityCreated then loads the first page. Each later page is requested with the id of the
 * last article shown, and every response, whether it succeeds or fails, ends with cancelLoadMore.
 */
package com.pelrador.app.dhertool.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.RequestCallback;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.adapter.DHCommunityAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean.ArticleDataListDetails;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.account.LoginManager;
import com.pelrador.app.dhertool.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class DHCommunityHomePageArticalFragment extends Fragment implements
        PullToRefreshListView.OnPullToBottomListener {
    private DHCommunityAdapter mAapter;
    private int userUin;
    private Context mContext;
    private PullToRefreshListView item_mListView;
    private boolean isMyHome;
    private DHHomePageApi dhHomePageApi;

    /**
     * Rows handed to the adapter. They are filled only in requestPraiseData's callback, and
     * onPullToBottom reads the last element as the paging cursor.
     */
    List<ArticleDataListDetails> userListDetails = new ArrayList<ArticleDataListDetails>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        dhHomePageApi = new DHHomePageApi(AppUtils.getContext());
        if (getArguments() != null) {
            // -1 is the value when the key is absent, but newInstance always sets it.
            userUin = getArguments().getInt("userUin", -1);
            // isMyHome is decided once here and passed to the adapter. It stays false when there
            // are no arguments.
            isMyHome = userUin == LoginManager.getInstance(AppUtils.getContext()).getUin();
        }
        mAapter = new DHCommunityAdapter(mContext, userListDetails, R.layout.dh_content_item_ui, isMyHome);
    }

    public static DHCommunityHomePageArticalFragment newInstance(int uin) {
        DHCommunityHomePageArticalFragment fragment = new DHCommunityHomePageArticalFragment();
        Bundle args = new Bundle();
        args.putInt("userUin", uin);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.inflate(R.layout.dh_community_content_ui);
        item_mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // DISABLED turns off the pull gesture, so more data arrives only through onPullToBottom.
        item_mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        item_mListView.setAdapter(mAapter);
        item_mListView.setListViewScrollListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestPraiseData(0);
    }

    /**
     * id 0 replaces the list, and any other id appends after it. A null result leaves the list
     * as it was; the footer stops either way.
     */
    public void requestPraiseData(final int id) {
        dhHomePageApi.getUserArticalList(userUin,id,new RequestCallback() {
            @Override
            public void finish(Object result) {
                if (result != null) {
                    if (id == 0) {
                        userListDetails.clear();
                    }
                    // The result must be a List of ArticleDataListDetails. Any other type throws
                    // ClassCastException here, after the list has already been cleared when id is
                    // 0.
                    List<ArticleDataListDetails> articleList = (List<ArticleDataListDetails>) result;
                    userListDetails.addAll(articleList);
                    mAapter.notifyDataSetChanged();
                }
                cancelLoadMore();

            }

            @Override
            public void error(Object errorMsg) {
                cancelLoadMore();
            }
        });
    }

    @Override
    public void onPullToBottom() {
        // An empty list has no cursor, so nothing is requested. Otherwise, if the last article has
        // id 57, the next page is requested with 57.
        if(userListDetails.size()>0) {
            ArticleDataListDetails bean = userListDetails.get(userListDetails.size()-1);
            requestPraiseData(bean.id);
        }
    }
    public void cancelLoadMore() {
        // The list view is set only in onCreateView, so a callback that arrives without it skips
        // the footer update.
        if (item_mListView != null) {
            item_mListView.setNotDataFooterText("");
        }
    }
}
