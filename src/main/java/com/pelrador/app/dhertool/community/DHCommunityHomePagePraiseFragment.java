/*
 * Shows the articles a user has praised, in a list that loads more as the user reaches the bottom.
 * The user id comes from arguments set by newInstance, and onCreate builds the API client, the
 * signed-in check and the adapter from it. onCreateView wires the list with pull-to-refresh turned
 * off and this fragment as the bottom listener, and onActivityCreated fetches page 0. The paging
 * cursor is the praiseId carried in the last item's articleExt, not the article id. Every callback
 * ends in cancelLoadMore.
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

public class DHCommunityHomePagePraiseFragment extends Fragment implements
        PullToRefreshListView.OnPullToBottomListener {
    private DHCommunityAdapter mAapter;
    private int userUin;
    private Context mContext;
    private DHHomePageApi dhHomePageApi;
    private PullToRefreshListView item_mListView;
    private boolean isMyHome;
    List<ArticleDataListDetails> userListDetails = new ArrayList<ArticleDataListDetails>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four fields below are set only when arguments exist, and newInstance always supplies
        // them.
        if (getArguments() != null) {
            // No default is given here, so a missing key reads as 0.
            userUin = getArguments().getInt("userUin");
            mContext = getActivity();
            dhHomePageApi = new DHHomePageApi(AppUtils.getContext());
            // isMyHome compares the shown user with the signed-in user, and the adapter receives
            // it at construction.
            isMyHome = userUin == LoginManager.getInstance(AppUtils.getContext()).getUin();
            mAapter = new DHCommunityAdapter(mContext, userListDetails, R.layout.dh_content_item_ui, isMyHome);
        }
    }

    public static DHCommunityHomePagePraiseFragment newInstance(int uin) {
        DHCommunityHomePagePraiseFragment fragment = new DHCommunityHomePagePraiseFragment();
        Bundle args = new Bundle();
        args.putInt("userUin", uin);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = AppUtils.inflate(R.layout.dh_community_content_ui);
        item_mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // DISABLED turns off the pull gesture, leaving onPullToBottom as the only way to load
        // more.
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
     * id 0 loads the first page and replaces the list, and other ids append. A null result leaves
     * the list as it was; loading ends either way.
     */
    public void requestPraiseData(final int id) {
        dhHomePageApi.getPraiseList(userUin,id,new RequestCallback() {
            @Override
            public void finish(Object result) {
                if (result != null) {
                    if (id == 0) {
                        userListDetails.clear();
                    }
                    // This is an unchecked cast. A result of another type throws
                    // ClassCastException, after the list has already been cleared when id is 0.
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
        // With no rows there is no cursor, so reaching the bottom does nothing. If the last row's
        // praiseId is 230, the page after 230 is requested.
        if(userListDetails.size()>0) {
            // 注意打赞的id和其它的不一样
            ArticleDataListDetails bean = userListDetails.get(userListDetails.size()-1);
            requestPraiseData(bean.articleExt.praiseId);
        }
    }
    public void cancelLoadMore() {
        // The list view exists only after onCreateView, so the null check covers a callback that
        // arrives without it.
        if (item_mListView != null) {
            item_mListView.setNotDataFooterText("");
        }
    }
}
