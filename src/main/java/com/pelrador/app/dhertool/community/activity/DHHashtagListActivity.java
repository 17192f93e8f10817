/*
 * Lists the hashtags under a tag page by page with pull-to-refresh. A page counter starting at 1
 * is sent to HashtagListViewPresenter; each successful load moves it forward, and refresh or
 * reconnect set it back to 1. First-page results replace datas, later pages are appended, and a
 * failed load shows the error page only when nothing is loaded yet.
 */
package com.pelrador.app.dhertool.community.activity;

import android.view.View;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.adapter.DHHashtagListAdapter;
import com.pelrador.app.dhertool.community.bean.DHHashtagArticleListItemBean;
import com.pelrador.app.dhertool.community.presenter.HashtagListViewPresenter;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 话题标签底下话题列表
 */
public class DHHashtagListActivity extends DHCommunityBaseActivity implements PullToRefreshBase.OnRefreshListener, PullToRefreshListView.ListViewScrollListener,IListView{

    private List<DHHashtagArticleListItemBean> datas = new LinkedList<>();
    private PullToRefreshListView pullListView;
    private DHHashtagListAdapter mAdapter;
    /**
     * Built with this activity as its IListView, so results come back through the request
     * callbacks below.
     */
    private HashtagListViewPresenter presenter = new HashtagListViewPresenter(this);
    /**
     * Holds the number of the next page to request.
     */
    private int page = 1;

    @Override
    public void initData() {
        setBarTyle(R.drawable.dm__nav_back, AppHelper.getString(R.string.dh_hashtag_tag_host),0);
        presenter.requesData(page);
    }

    @Override
    public String createEmptyHint() {
        return null;
    }

    @Override
    protected View createLoadedView() {
        View rootView = AppHelper.inflateLayout(
                R.layout.dh_community_content_ui);
        pullListView = (PullToRefreshListView) rootView
                .findViewById(R.id.pull_refresh_list);
        mAdapter = new DHHashtagListAdapter(this, datas, R.layout.dh_hashtag_list_item_ui);
        ((ListView)pullListView.getRefreshableView()).setAdapter(mAdapter);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只要刷新和加载
        pullListView.setOnRefreshListener(this);//刷新事件监听
        pullListView.setListViewScrollListener(this);//滑动监听
        return rootView;
    }

    @Override
    public void clickLeftView() {
        finish();
    }

    @Override
    public void clickRightView() {

    }

    @Override
    public void reConnectNet() {
        // Unlike onRefresh, reconnect empties the list first, so another failure shows the error
        // page.
        datas.clear();
        page = 1;
        presenter.requesData(page);
    }

    @Override
    public void requestFirstPageDataSucess(Object object) {
        // Example: the first request for page 1 succeeds, page becomes 2, and the next pull to
        // bottom asks for page 2.
        page++;
        datas.clear();
        datas.addAll((List<DHHashtagArticleListItemBean>)object);
        swithStateView(LoadingPager.LoadResult.SUCCEED);
        refreshComplete();
    }

    @Override
    public void requestOtherPageDataSucess(Object object) {
        page++;
        datas.addAll((List<DHHashtagArticleListItemBean>)object);
        refreshComplete();
    }

    @Override
    public void requestDataError(Object object) {
        if (datas.size() == 0) {
            swithStateView(LoadingPager.LoadResult.ERROR);
        }
        refreshComplete();
    }

    @Override
    public void onPullToBottom() {
        presenter.requesData(page);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Starts again from page 1 without clearing datas, so the old items stay visible until the
        // new first page replaces them.
        page=1;
        presenter.requesData(page);
    }
    private void refreshComplete(){
        if(pullListView!=null){
            pullListView.onRefreshComplete();
            pullListView.setNotDataFooterText("");
        }
    }
}
