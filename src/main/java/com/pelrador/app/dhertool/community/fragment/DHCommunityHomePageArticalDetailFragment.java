/*
 * Shows one user's articles in a list that loads further pages when scrolled to the bottom.
 * refreData replaces the list with a first page supplied by the caller and records that user's
 * uin. requestPraiseData later passes this uin to DHHomePageApi together with the id of the last
 * listed article. Whether the list belongs to the logged-in user is worked out from the same uin
 * and handed to the adapter.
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

public class DHCommunityHomePageArticalDetailFragment extends Fragment implements PullToRefreshListView.ListViewScrollListener {

    private View view;
    private PullToRefreshListView item_mListView;
    private Context mContext;
    /*用户原创*/
    List<DHArticleBean.ArticleDataListDetails> userListDetails = new ArrayList<>();
    private DHHomePageApi dhHomePageApi;
    DHCommunityAdapter mAapter;

    private boolean isMyHome;
    private int userUin;
    /**
     * 首次加载
     */
    private boolean isFirstRequestNetData = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        dhHomePageApi = new DHHomePageApi(AppHelper.getContext());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and returned again on later calls, so the list and adapter
        // survive view recreation.
        if (view == null) {
            view = AppHelper.inflateLayout(R.layout.dh_community_content_ui);
            item_mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
            // isMyHome is false here unless refreData has already run; refreData updates the
            // adapter later through setMyHomePage.
            mAapter = new DHCommunityAdapter(mContext, userListDetails, R.layout.dh_content_item_ui, isMyHome);
            // Pull-to-refresh is disabled; only scrolling to the bottom loads more.
            item_mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            item_mListView.setAdapter(mAapter);
            item_mListView.setListViewScrollListener(this);
            item_mListView.setIsSupportHead(false);

        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void clearData() {
        userListDetails.clear();
        if (mAapter != null) {
            mAapter.notifyDataSetChanged();
        }
    }

    public void scrollToTop() {
        if (item_mListView != null) {
            mAapter.notifyDataSetChanged();
            item_mListView.getRefreshableView().setSelection(0);
        }
    }

    public void refreData(Object userDetail, int uin) {
        cancelLoadMore();
        // The first call made after the list exists calls setCommEmty once; the flag stops later
        // calls from repeating it.
        if (isFirstRequestNetData && item_mListView != null) {
            item_mListView.setCommEmty();
            isFirstRequestNetData = false;
        }
        // A null page keeps the current list and user; otherwise the list is replaced and scrolled
        // back to the top. For uin 42 with a logged-in uin of 42, isMyHome becomes true.
        if (userDetail != null) {
            userUin = uin;
            isMyHome = uin == UserAccount.getInstance(AppHelper.getContext()).getUin();
            userListDetails.clear();
            userListDetails.addAll((List) userDetail);
            if (mAapter != null) {
                mAapter.notifyDataSetChanged();
                mAapter.setMyHomePage(isMyHome);
            }
            if (item_mListView != null){
                item_mListView.getRefreshableView().setSelection(0);
            }
        }
    }


    public void requestPraiseData(int lastID) {
        if (dhHomePageApi == null) {
            dhHomePageApi = new DHHomePageApi(AppHelper.getContext());
        }
        dhHomePageApi.getUserArticalList(userUin, lastID, new ResultCallback() {
            @Override
            public void finish(Object object) {
                // Appends the next page; both success and error clear the footer text through
                // cancelLoadMore.
                userListDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) object);
                if (mAapter != null) {
                    mAapter.notifyDataSetChanged();
                }
                cancelLoadMore();
            }

            @Override
            public void error(Object object) {
                cancelLoadMore();
            }
        });
    }


    @Override
    public void onPullToBottom() {
        // An empty list sends no request, because the last item's id is the paging anchor.
        if (userListDetails.size() > 0) {
            requestPraiseData(userListDetails.get(userListDetails.size() - 1).id);
        }
    }

    public void cancelLoadMore() {
        if (item_mListView != null) {
            item_mListView.setNotDataFooterText("");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
