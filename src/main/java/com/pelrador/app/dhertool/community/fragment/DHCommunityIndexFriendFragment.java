/*
 * Shows the friend-discovery page: a pull-to-refresh list of recommended users from
 * DHFriendPresenter, plus a search row that opens the friend search screen. The first page is
 * requested once when the fragment is visible and allowed to request. It is requested again on
 * pull, on retry, or on an EventBus code 8 when the list is already at its top. Reaching the
 * bottom asks for the next page. The fragment keeps the presenter's page counter itself, and all
 * three result callbacks end the pull state through cancelFresh.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.activity.DHCommunitySerchFriendActivity;
import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.community.adapter.DHCommunityFriendAdapter;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
import com.pelrador.app.dhertool.community.bean.DHRecommendUserBean;
import com.pelrador.app.dhertool.community.presenter.DHFriendPresenter;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**发现界面好友*/
public class DHCommunityIndexFriendFragment extends DHCommunityTitleBaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView.ListViewScrollListener,IArticalView {

    private PullToRefreshListView listView;
    private ListView mRefreshableView;
    private DHCommunityFriendAdapter mAapter;
    /**
     * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to redraw.
     */
    private List<DHRecommendUserBean.RecommendUser> listData = new ArrayList<>();
    DHFriendPresenter mPresenter = new DHFriendPresenter();
    /**
     * Set by a pull refresh and cleared when the first page or an error comes back; topAndRefresh
     * does nothing while it is true.
     */
    private boolean isRefreing;

    @Override
    protected void lazyLoad() {
        // isCanquestData is cleared on the first request, so only the first visible pass loads;
        // later loads come from pull, retry or the code 8 event.
        if (isCanquestData && isVisible){
            isCanquestData = false;
            mPresenter.requestFirstPage(this);
        }
    }

    @Override
    public void initReqData() {
        setTitleText(AppHelper.getString(R.string.DH_community_friend_find));
    }

    @Override
    protected View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_community_friend_succeed_view);
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        View searchView = view.findViewById(R.id.friend_search_rl);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setListViewScrollListener(this);
        listView.setOnRefreshListener(this);
        mRefreshableView = listView.getRefreshableView();
        mAapter = new DHCommunityFriendAdapter(mActivity,listData,R.layout.dh_community_friend_listview_item);
        listView.setAdapter(mAapter);
        /**搜索好友*/
        searchView.setOnClickListener(this);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public String createEmptyHint() {
        return null;
    }

    @Override
    public void clickLeftView() {

    }

    @Override
    public void clickRightView() {

    }

    @Override
    public void reConnectNet() {
        // Clears the old users so that an error during this retry shows the error page, because
        // requestDataErroe shows it only for an empty list.
        listData.clear();
        swithStateView(LoadingPager.LoadResult.LOADING);
        mPresenter.requestFirstPage(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefreing = true;
        // Waits 500 ms before asking for the first page again.
        AppHelper.postDelayed2(new Runnable() {
            @Override
            public void run() {
                mPresenter.requestFirstPage(DHCommunityIndexFriendFragment.this);
            }
        },500);
    }

    @Override
    public void onPullToBottom() {
        mPresenter.requestLoadMore(this);
    }

    @Override
    public void requestFirstPageSucess(Object data) {
        // Resets the presenter's page counter to 2 after a first page; each load-more success adds
        // one, so two of them leave it at 4.
        mPresenter.setPage(2);
        listData.clear();
        listData.addAll((List<DHRecommendUserBean.RecommendUser>)data);
        // An empty first page shows the loading pager's empty state instead of an empty list.
        if (listData.size() == 0){
            swithStateView(LoadingPager.LoadResult.EMPTY);
        }else {
            swithStateView(LoadingPager.LoadResult.SUCCEED);
        }
        if (mAapter!=null){
            mAapter.notifyDataSetChanged();
        }
        isRefreing = false;
        cancelFresh();
    }

    @Override
    public void requestOtherPagePageSucess(Object data) {
        listData.addAll((List<DHRecommendUserBean.RecommendUser>)data);
        if (mAapter!=null){
            mAapter.notifyDataSetChanged();
        }
        mPresenter.setPage(mPresenter.getPage()+1);
        cancelFresh();
    }

    @Override
    public void requestDataErroe(Object data) {
        // Keeps users that are already loaded; the error state is shown only when the list is
        // empty.
        if (listData.size() == 0){
            swithStateView(LoadingPager.LoadResult.ERROR);
        }
        cancelFresh();
        isRefreing = false;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the search row is handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.friend_search_rl:
                Intent intent = new Intent(AppHelper.getContext(),DHCommunitySerchFriendActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.dh_alpha_in,R.anim.dh_alpha_out);
                break;
            default:
                break;
        }
    }

    public void cancelFresh(){
        if (listView!=null){
            listView.setNotDataFooterText("");
            listView.onRefreshComplete();
        }
    }
    /**
     * Only code 8 is handled here; DHCommunityIndexHomeFragment also receives code 8 and forwards
     * it as code 9 while it is visible.
     */
    public void onEventMainThread(final DHEventBusCode event) {
        switch (event.getCode()) {
            case 8:
                topAndRefresh();
                break;
        }
    }
    private void topAndRefresh() {
        if (isRefreing) {
            return;
        }
        if (!isVisible) return;
        if (listView == null) return;
        if (mAapter == null) return;
        if (mRefreshableView == null) return;
        // If the child at the first visible position sits at top 0, a pull refresh starts;
        // otherwise the list only jumps to position 0.
        View c = mRefreshableView.getChildAt(
                mRefreshableView.getFirstVisiblePosition());
        mAapter.notifyDataSetChanged();

        if (c != null && c.getTop() == 0) {
            listView.setRefreshing(true);
        } else {
            mRefreshableView.setSelection(0);
        }
    }
}
