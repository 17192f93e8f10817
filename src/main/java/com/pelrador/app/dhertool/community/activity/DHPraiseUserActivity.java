/*
 * Lists the users who praised the item given by the "community_artical_uin" extra, serving as the
 * IListView of DHPraiseUserPresenter. Every request goes through requestPraiseData(uin, id): id is
 * 0 for the first page (initial load, pull-to-refresh, reconnect), and the last loaded entry's id
 * when the list reaches the bottom. The presenter answers with requestFirstPageDataSucess, which
 * replaces datas, requestOtherPageDataSucess, which appends, or requestDataError. Each of these
 * ends the refresh state.
 */
package com.pelrador.app.dhertool.community.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.adapter.DHUserPraiseAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticalPraiseUserBean;
import com.pelrador.app.dhertool.community.presenter.DHPraiseUserPresenter;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.LinkedList;
import java.util.List;

public class DHPraiseUserActivity extends DHCommunityBaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener, PullToRefreshListView.ListViewScrollListener, IListView {
    /**
     * 内容视图
     */
    private PullToRefreshListView pullListView;

    private DHUserPraiseAdapter mAdapter;

    private DHPraiseUserPresenter presenter = new DHPraiseUserPresenter(this);
    /**
     * The -1 default marks a missing extra; any value of 0 or below puts the page into the error
     * state instead of requesting data.
     */
    private int uin;
    /**
     * The same list object the adapter displays, so it is changed in place and never reassigned.
     */
    protected List<DHArticalPraiseUserBean.ArticalPraiseUser> datas = new LinkedList<DHArticalPraiseUserBean.
            ArticalPraiseUser>();

    @Override
    public void initData() {
        uin = getIntent().getIntExtra("community_artical_uin", -1);
        if (uin > 0) {
            presenter.requestPraiseData(uin, 0);
        } else {
            swithStateView(LoadingPager.LoadResult.ERROR);
        }
        setBarTyle(R.drawable.dm__nav_back, AppHelper.getString(R.string.dh_artical_praise_user), 0);
    }

    @Override
    public String createEmptyHint() {
        return null;
    }

    @Override
    protected View createLoadedView() {
        View root = AppHelper.inflateLayout(R.layout.dh_community_content_ui);
        pullListView = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
        // The adapter is given datas itself, so changes to the list appear after
        // notifyDataSetChanged.
        mAdapter = new DHUserPraiseAdapter(this, datas, R.layout.dh_community_fans_item_ui);
        ((ListView) pullListView.getRefreshableView()).setAdapter(mAdapter);
        // Only pull-down refresh is enabled; further pages load through onPullToBottom from the
        // scroll listener.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setListViewScrollListener(this);
        pullListView.setOnRefreshListener(this);
        pullListView.setOnItemClickListener(this);
        return root;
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
        // With a valid uin, the page shows the loading state again and restarts from the first
        // page.
        if (uin > 0) {
            swithStateView(LoadingPager.LoadResult.LOADING);
            presenter.requestPraiseData(uin, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void requestFirstPageDataSucess(Object datas) {
        // Clearing before adding makes a refresh replace the list instead of duplicating entries.
        this.datas.clear();
        this.datas.addAll((List<DHArticalPraiseUserBean.ArticalPraiseUser>) datas);
        // The adapter may not exist yet if data arrives before createLoadedView. The list is
        // filled anyway, and the adapter shows it once created.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        swithStateView(LoadingPager.LoadResult.SUCCEED);
        refreshComplete();
    }

    @Override
    public void requestOtherPageDataSucess(Object datas) {
        this.datas.addAll((List<DHArticalPraiseUserBean.ArticalPraiseUser>) datas);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        refreshComplete();
    }

    @Override
    public void requestDataError(Object error) {
        // The error state appears only when nothing is shown. If entries are already listed, they
        // stay and only the refresh ends.
        if (datas.size() == 0) {
            swithStateView(LoadingPager.LoadResult.ERROR);
        }
        refreshComplete();
    }

    @Override
    public void onPullToBottom() {
        // An empty list has no last id to page from. If the last entry's id is 120, for example,
        // the next request is requestPraiseData(uin, 120).
        if (datas.size() > 0) {
            presenter.requestPraiseData(uin, datas.get(datas.size() - 1).id);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        presenter.requestPraiseData(uin, 0);
    }

    private void refreshComplete() {
        if (pullListView != null) {
            pullListView.onRefreshComplete();
            // Clears the footer's no-more-data text after each request finishes.
            pullListView.setNotDataFooterText("");
        }
    }
}
