/*
 * Shows the newest articles for one hashtag in a pull-to-refresh staggered grid. The intent's
 * topic name is given to a DHHashtagNewsGridPresenter, which is asked for the first page at start,
 * on pull-down refresh and on reconnect, and for further pages when the grid reaches the bottom.
 * Its callbacks replace or extend newestlist, notify the adapter and stop the refresh indicator.
 * With no topic name the error page is shown and nothing is requested.
 */
package com.pelrador.app.dhertool.community.activity;

import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshGridView;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshStaggeredGridView;
import com.pelrador.app.dhertool.community.adapter.DHHashtagGridAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.presenter.DHHashtagNewsGridPresenter;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 话题Gridview详情
 */
public class DHHashtagGridActivity extends DHCommunityBaseActivity implements PullToRefreshBase.OnRefreshListener,PullToRefreshGridView.GridViewScrollListener,
        PullToRefreshStaggeredGridView.OnStaggeredPullToBottomListener,IArticalView{
    private List<DHArticleBean.ArticleDataListDetails> newestlist = new LinkedList<>();
    private PullToRefreshStaggeredGridView newestGridView;//最新话题的gridview
    private DHHashtagGridAdapter newsestGridAdapter;//最新话题的gridview的adapter
    /**
     * Created with the activity and reused for every request; setTopciName must run before the
     * first request, as initData does.
     */
    private DHHashtagNewsGridPresenter newsPresenter = new DHHashtagNewsGridPresenter();
    private String topicName;
    @Override
    public void initData() {
        topicName = getIntent().getStringExtra("community_hashtag_topicname");
        if(topicName != null){
            newsPresenter.setTopciName(topicName);
            setBarTyle(R.drawable.dm__nav_back,topicName,0);
            newsPresenter.requestFirstPage(this);
        }else {
            swithStateView(LoadingPager.LoadResult.ERROR);
        }
    }

    @Override
    public String createEmptyHint() {
        return AppHelper.getString(R.string.dh_page_hashtag_empty);
    }

    @Override
    protected View createLoadedView() {
        View rootView = AppHelper.inflateLayout(
                R.layout.dh_community_index_home_recommend_ui);
        initNewestGridView(rootView);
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
        swithStateView(LoadingPager.LoadResult.LOADING);
        newsPresenter.requestFirstPage(this);
    }

    public void initNewestGridView(View rootView) {
        newestGridView = (PullToRefreshStaggeredGridView) rootView
                .findViewById(R.id.community_index_recommend_gv);
        // The adapter gets the shared list, the topic name, the "newest" label and the presenter
        // itself.
        newsestGridAdapter = new DHHashtagGridAdapter(this, newestlist,topicName,AppHelper.getString(R.string.dh_hashtag_newsest),newsPresenter);
        newestGridView.setOnRefreshListener(this);
        newestGridView.setAdapter(newsestGridAdapter);
        // Lets the grid scroll while a refresh is in progress.
        newestGridView.setScrollingWhileRefreshingEnabled(true);
        newestGridView.setListViewScrollListener(this);
    }

    @Override
    public void onPullToBottom() {
        newsPresenter.requestLoadMore(this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        newsPresenter.requestFirstPage(this);
    }
    private void refreshComplete(){
        if (newestGridView != null) {
                newestGridView.onRefreshComplete();
                newestGridView.setNotDataFooterText("");
        }
    }

    @Override
    public void requestFirstPageSucess(Object object) {
        newestlist.clear();
        newestlist.addAll((List<DHArticleBean.ArticleDataListDetails>)object);
        // The adapter is only created in createLoadedView, so this guard covers a first page that
        // arrives before that view exists.
        if(newsestGridAdapter!=null) {
            newsestGridAdapter.notifyDataSetChanged();
        }
        swithStateView(LoadingPager.LoadResult.SUCCEED);
        refreshComplete();
    }

    @Override
    public void requestOtherPagePageSucess(Object object) {
        newestlist.addAll((List<DHArticleBean.ArticleDataListDetails>)object);
        if(newsestGridAdapter!=null) {
            newsestGridAdapter.notifyDataSetChanged();
        }
        refreshComplete();
    }

    @Override
    public void requestDataErroe(Object object) {
        // A failed load keeps the items already shown; the error page appears only when the list
        // is empty.
        if (newestlist.size() == 0) {
            swithStateView(LoadingPager.LoadResult.ERROR);
        }
        refreshComplete();
    }
}
