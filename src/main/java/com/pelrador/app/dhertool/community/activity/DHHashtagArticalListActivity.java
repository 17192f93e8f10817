/*
 * Shows hashtag articles in a pull-to-refresh list, entered in one of two ways. With the
 * "community_hashtag_artical_data" bundle it copies the article list cached in AppHelper, takes
 * the presenter, position, type and topic name from the bundle and opens the list at the chosen
 * item. Without the bundle it builds a DHHashtagNewsGridPresenter for the intent's topic name and
 * requests the first page. Presenter callbacks replace or extend the datas list shown by the
 * adapter, and onDestroy clears the AppHelper cache.
 */
package com.pelrador.app.dhertool.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.adapter.DHCommunityAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.presenter.DHHashtagNewsGridPresenter;
import com.pelrador.app.dhertool.community.presenter.IPresenter;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 话题—Gridview点击进入列表
 */
public class DHHashtagArticalListActivity extends DHCommunityBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,PullToRefreshListView.ListViewScrollListener ,IArticalView{

    PullToRefreshListView pullListView;
    /**
     * The same list instance is handed to the adapter, so the callbacks change it in place rather
     * than replacing it.
     */
    protected List<DHArticleBean.ArticleDataListDetails> datas = new LinkedList<>();
    private DHCommunityAdapter mAdapter;
    private String topNickName;//话题标题
    private String hashtagType;//话题类型
    private int selectId;
    private IPresenter presenter;

    @Override
    public void initData() {
        Bundle data = getIntent().getBundleExtra("community_hashtag_artical_data");
        if(data != null){
            List<DHArticleBean.ArticleDataListDetails> tempDatas = AppHelper.getArticleList();//获取全局变量中的缓存数据，用于展示select的item
            // With no cached list the error page shows and the method returns before the title bar
            // is set up.
            if(tempDatas==null){
                swithStateView(LoadingPager.LoadResult.ERROR);
                return;
            }else {
                Serializable object = data.getSerializable("community_hashtag_artical_data_presenter");
                // The presenter stays null if the bundle carries none; createLoadedView then
                // disables pulling and reConnectNet does nothing.
                if (object!=null&&object instanceof IPresenter){
                    presenter=(IPresenter)object;
                }
                selectId = data.getInt("community_hashtag_artical_data_position");
                hashtagType=data.getString("community_hashtag_artical_data_type");
                topNickName = data.getString("community_hashtag_artical_data_name");
                datas.addAll(tempDatas);
                swithStateView(LoadingPager.LoadResult.SUCCEED);
            }
        }else {
            topNickName = getIntent().getStringExtra("community_hashtag_artical_data_name");
            presenter=new DHHashtagNewsGridPresenter();
            presenter.setTopciName(topNickName);
            presenter.requestFirstPage(this);
        }
        // hashtagType is only read from the bundle, so on the second entry path it stays null.
        if(!MiscUtils.isEmpty(hashtagType)){
            View layout = AppHelper.inflateLayout(R.layout.dh_hash_title_two);
            // The view found by the desc id shows the hashtag type, and the one found by the type
            // id shows the topic name.
            TextView bar_title_type= (TextView) layout.findViewById(R.id.tv_title_bar_title_desc);
            TextView bar_title_desc= (TextView) layout.findViewById(R.id.tv_title_bar_title_type);
            bar_title_type.setText(hashtagType);
            bar_title_desc.setText(topNickName);
            setCommonTitle(layout);
            setShowBarIcon(R.drawable.dm__nav_back, 0);
        }else {
            setBarTyle(R.drawable.dm__nav_back, topNickName, 0);
        }
    }

    @Override
    public String createEmptyHint() {
        return AppHelper.getString(R.string.dh_page_hashtag_empty);
    }

    @Override
    protected View createLoadedView() {

        View rootView = AppHelper.inflateLayout(
                R.layout.dh_community_content_ui);
        pullListView = (PullToRefreshListView) rootView
                .findViewById(R.id.pull_refresh_list);
        mAdapter = new DHCommunityAdapter(this, datas, R.layout.dh_content_item_ui);
        ListView view = (ListView)pullListView.getRefreshableView();
        view.setAdapter(mAdapter);
        // The scroll listener that triggers onPullToBottom is registered only when a presenter
        // exists, which onPullToBottom relies on because it calls the presenter directly.
        if(presenter!=null){
            pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//只要刷新和加载
            pullListView.setListViewScrollListener(this);//滑动监听
        }else {
            pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        pullListView.setOnRefreshListener(this);
        // The selection is one past the stored position; position 3 from the bundle becomes
        // selection 4.
        view.setSelection(selectId + 1);//跳转到选择的item
        // After 1.5 seconds any refresh indicator is closed and header support is turned on.
        AppHelper.postDelayed2(new Runnable() {
            @Override
            public void run() {
                refreshComplete();
                pullListView.setIsSupportHead(true);
            }
        }, 1500);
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
        if(presenter!=null) {
            swithStateView(LoadingPager.LoadResult.LOADING);
            presenter.requestFirstPage(this);
        }
    }

    @Override
    public void onPullToBottom() {
        // More articles are requested only once at least one is shown.
        if(datas.size()>0) {
            presenter.requestLoadMore(this);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.requestFirstPage(this);
    }

    final void refreshComplete(){
        if(pullListView!=null) {
            pullListView.onRefreshComplete();
            pullListView.setNotDataFooterText("");
        }
    }

    @Override
    public void requestFirstPageSucess(Object object) {
        // Clears and refills the list in place so the adapter, holding the same instance, sees the
        // new first page.
        datas.clear();
        datas.addAll((List<DHArticleBean.ArticleDataListDetails>)object);
        swithStateView(LoadingPager.LoadResult.SUCCEED);
        refreshComplete();
    }

    @Override
    public void requestOtherPagePageSucess(Object object) {
        if (object != null) {
            datas.addAll((List<DHArticleBean.ArticleDataListDetails>) object);
        }
        refreshComplete();
    }

    @Override
    public void requestDataErroe(Object object) {
        // The error page replaces the list only when nothing is loaded; otherwise the existing
        // articles stay and only the refresh indicator stops.
        if (datas.size() == 0) {
            swithStateView(LoadingPager.LoadResult.ERROR);
        }
        refreshComplete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppHelper.clearArticleList();//清空全局变量，防止数据缓存
    }
}
