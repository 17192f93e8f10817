/*
 * Base class for the article list tabs. It holds the pull-to-refresh list, its adapter, the shared
 * dataDetails list and the page counter. A pull-down calls onRefresh and then pullDownRefresh, and
 * reaching the bottom calls onPullToBottom and then loadingMore; subclasses supply these together
 * with getDataFromNet and getCacheData. Their callbacks pass results to the refre helpers, which
 * add to dataDetails, set the page state from check, push the list to the adapter and advance
 * page. Errors go through refreNetDataError to checkCode.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.activity.DHCommunityIndexActivity;
import com.pelrador.app.dhertool.community.activity.DHLoginActivity;
import com.pelrador.app.dhertool.community.adapter.DHCommunityAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.index.DHIndexActivity;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class DHCommunityGeneralFragment extends DHCommunityBaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView.ListViewScrollListener {
    protected PullToRefreshListView item_mListView;
    protected DHCommunityAdapter mAdapter;
    protected List<DHArticleBean.ArticleDataListDetails> dataDetails = new ArrayList<DHArticleBean.ArticleDataListDetails>();
    /**
     * Starts at 1 and is raised by refre after every successful result, whether it comes from the
     * cache, a full load, a pull-down or load-more.
     */
    protected int page = 1;

    @Override
    protected View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_community_content_ui);
        item_mListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Only pull-from-start is enabled. Loading more is driven by the scroll listener's
        // onPullToBottom, not by a pull from the end.
        item_mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        item_mListView.setListViewScrollListener(this);
        item_mListView.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void initData() {
        // These buttons live on mContentView's status pages and are wired only while isPrepared
        // holds.
        if (isPrepared) {
            mContentView.findViewById(R.id.community_myself_login).setOnClickListener(this);
            mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
            mContentView.findViewById(R.id.page_bt_add).setOnClickListener(this);
        }
    }

    @Override
    protected void lazyLoad() {
        // 避免串进去重复加载
        // 避免隐藏的fragment显示出来之前加载数据
        if (isPrepared && isVisible) {
            getDataFromNet();
            // Clearing isPrepared makes later lazyLoad calls do nothing until something sets it
            // true again.
            isPrepared = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_myself_login:
                goLogin();
                break;
            case R.id.page_bt_connect:
                // The retry button restores the content view before fetching again.
                mContentView.show();
                getDataFromNet();
                break;
            case R.id.page_bt_add:
                startActivity(new Intent(mActivity, DHIndexActivity.class));
                break;
        }
    }


    /**
     * 去登陆
     */
    protected void goLogin() {
        startActivity(new Intent(mActivity, DHLoginActivity.class));
        mActivity.overridePendingTransition(R.anim.dialog_enter, 0);
    }

    /**
     * The adapter is created once, bound to the list it is first given. Later calls only notify it
     * and ignore info, so the callers here always pass dataDetails.
     */
    protected void processData(List<DHArticleBean.ArticleDataListDetails> info) {
        if (item_mListView != null) {
            if (mAdapter == null) {
                mAdapter = new DHCommunityAdapter(mActivity, info, R.layout.dh_content_item_ui);
                item_mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置LoadingPager的状态
     */
    protected void checkCode(Object info,LoadingPager.LoadResult defaultLoadResult) {
        if (info != null) {
            // A non-null info must be an Integer, or the cast throws. Code 1000 shows the login
            // page; other codes show the default page when nothing is listed, and otherwise leave
            // the page as it is.
            if ((Integer) info == 1000)
                refreView(false, LoadingPager.LoadResult.LOGIN, null);
            else if (dataDetails.size() == 0)
                refreView(false, defaultLoadResult, null);
        } else {
            if (dataDetails.size() == 0)
                refreView(false, defaultLoadResult, null);
            else if (item_mListView != null)
                item_mListView.onRefreshComplete();
        }
    }

    public void getDbCacheData() {

    }

    protected void refreCacheData(List<DHArticleBean.ArticleDataListDetails> info) {
        dataDetails.clear();
        refre(info, false);
    }

    protected void refreNetData(List<DHArticleBean.ArticleDataListDetails> info) {
        refre(info, false);
        if (item_mListView != null) {
            item_mListView.onRefreshComplete();
            // After every full load the footer text is set to an empty string.
            item_mListView.setNotDataFooterText("");
        }
    }

    protected void refrePullDownRefreshData(List<DHArticleBean.ArticleDataListDetails> info) {
        // The list is cleared before refre, so the new items inserted at the front replace the old
        // ones. Setting page to 1 here means refre leaves it at 2.
        page = 1;
        dataDetails.clear();
        refre(info, true);
        if (item_mListView != null) {
            item_mListView.onRefreshComplete();
        }
    }

    protected void refreLoadMoreRefreshData(List<DHArticleBean.ArticleDataListDetails> info) {
        refre(info, false);
        cancelLoadMore();
    }

    protected void refreNetDataError(Object info, LoadingPager.LoadResult defaultLoadResult) {
        checkCode(info,defaultLoadResult);
    }

    /**
     *
     * @param datas
     *            请求到的datas
     * @param pulldownRefresh
     *            是否在前面添加数据
     */
    protected void refre(List<DHArticleBean.ArticleDataListDetails> datas, boolean pulldownRefresh) {
        // A pull-down inserts the new items at index 0; every other path appends them. For
        // example, 5 shown items plus 3 loaded give 8, with the new ones last.
        if (pulldownRefresh) dataDetails.addAll(0, datas);
        else dataDetails.addAll(datas);
        // 确定页面状态
        refreView(false, check(dataDetails), null);
        // 给列表显示数据
        processData(dataDetails);
        page++;
    }
    /**
     * 不加载更多了 取消加载更多
     *
     */
    public void cancelLoadMore() {
        // Called after load-more both on success and on failure, and clears the footer text either
        // time.
        item_mListView.setNotDataFooterText("");
    }

    /**
     * 看是否已经登录
     */
    protected void isLogin() {
        // When signed out, the login page is shown whether or not the tab is visible. When signed
        // in, local and network data load only if the tab is prepared and visible, and clearing
        // isPrepared afterwards makes this happen only once.
        if (!UserAccount.getInstance(AppHelper.getContext()).isLoggedIn())
            refreView(false, LoadingPager.LoadResult.LOGIN, null);
        else {
            if (isPrepared && isVisible) {
                ((DHCommunityIndexActivity) mActivity).isShowRedPosition(false);
                getDbCacheData();
                getDataFromNet();
                isPrepared = false;
            }
        }
    }

    @Override
    public void onPullToBottom() {
        loadingMore();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pullDownRefresh();
    }

    @Override
    public String createEmptyHint() {
        // Returns null, so these tabs supply no empty-page hint text.
        return null;
    }

    public abstract void getDataFromNet();

    public abstract void getCacheData();

    public abstract void loadingMore();

    public abstract void pullDownRefresh();
}
