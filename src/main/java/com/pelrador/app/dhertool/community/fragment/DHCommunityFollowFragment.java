/*
 * Shows articles from followed users by combining locally stored items, read through
 * getMyCacheData into DBdataDetails, with items fetched from the network. getDbCacheData reloads
 * the local list and records its size. getDataFromNet rebuilds dataDetails with the local items
 * first and the network items after them. Both run together on the login check, on pull-down and
 * on an upload broadcast. The login and upload receivers are registered once in initData and
 * removed in onDetach, and a polling service is stopped during each full network request and
 * restarted when it succeeds or fails.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.DHPollingServiceManger;
import com.pelrador.app.dhertool.community.activity.DHCommunityIndexActivity;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 *
 */
public class DHCommunityFollowFragment extends DHCommunityGeneralFragment {
    /**
     * Local items are kept apart from dataDetails so that each network reload can put them back at
     * the front.
     */
    List<DHArticleBean.ArticleDataListDetails> DBdataDetails = new ArrayList<DHArticleBean.ArticleDataListDetails>();
    private boolean isRegisterReceiver;
    private LoginBroadcastReceiver loginReceiver;
    private UploadSucceedJsonBroadcast uploadSucceedJsonReceiver;
    /**
     * Size of the local list at the last read. lazyLoad compares against it to skip the network
     * request when nothing local has changed.
     */
    int requestDBDatasSize;
    /**
     * Set when a local read succeeds. getDataFromNet's callbacks check it to decide whether to
     * merge the local items, and its error path resets it.
     */
    protected boolean isExistDBdata;
    /**
     * Set by getDbCacheData, so lazyLoad only rereads local data after a first read has been made.
     */
    private boolean isFirstRequestDBDatas;

    @Override
    protected void lazyLoad() {
        // For example, after a read of 3 items requestDBDatasSize is 3. If the next read returns
        // 4, it becomes 4 and the network is queried; if it returns 3 again, no request is made.
        if (isFirstRequestDBDatas)
            DHCommunityAPIManger.getInstance(mActivity).getMyCacheData(new ResultCallback() {
                @Override
                public void finish(Object info) {
                    isExistDBdata = true;
                    DBdataDetails.clear();
                    DBdataDetails.addAll(0, (List<DHArticleBean.ArticleDataListDetails>) info);
                    // 数据库条数变化时才重新请求网络
                    if (requestDBDatasSize != DBdataDetails.size()) {
                        requestDBDatasSize = DBdataDetails.size();
                        getDataFromNet();
                    }
                }

                @Override
                public void error(Object info) {
                    DBdataDetails.clear();
                    isExistDBdata = false;
                    requestDBDatasSize = 0;
                }
            });
        // isLogin shows the login page when the user is signed out. Otherwise it loads both
        // sources, but only when the fragment is prepared and visible.
        isLogin();
    }

    @Override
    public void initData() {
        // The flag stops the receivers from being registered twice. Unlike the base initData, this
        // version ignores isPrepared.
        if (!isRegisterReceiver) {
            mContentView.findViewById(R.id.community_myself_login).setOnClickListener(this);
            mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
            mContentView.findViewById(R.id.page_bt_add).setOnClickListener(this);
            // 监听登录成功后的广播
            loginReceiver = new LoginBroadcastReceiver();
            AppHelper.getContext()
                    .registerReceiver(loginReceiver, new IntentFilter("com.pelrador.app.dhertool.login"));
            // 监听上传完成json的广播
            uploadSucceedJsonReceiver = new UploadSucceedJsonBroadcast();
            AppHelper.getContext().registerReceiver(uploadSucceedJsonReceiver,
                    new IntentFilter("com.pelrador.app.dhertool.uploadSucceedJsonBroadcast"));
            isRegisterReceiver = true;
        }
    }

    /**
     * 监听上传json成功后的广播
     *
     */
    class UploadSucceedJsonBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first means the reload of the local list and the network fetch start from
            // an empty local list.
            DBdataDetails.clear();
            getDbCacheData();
            getDataFromNet();
        }

    }

    class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Setting isPrepared lets isLogin's prepared-and-visible check pass, so a login that
            // happens while this tab is visible loads data at once.
            isPrepared = true;
            isLogin();
        }
    }

    @Override
    public void getDbCacheData() {
        isFirstRequestDBDatas = true;
        DHCommunityAPIManger.getInstance(mActivity).getMyCacheData(new ResultCallback() {
            @Override
            public void finish(Object info) {
                isExistDBdata = true;
                DBdataDetails.clear();
                DBdataDetails.addAll(0, (List<DHArticleBean.ArticleDataListDetails>) info);
                requestDBDatasSize = DBdataDetails.size();
            }

            @Override
            public void error(Object info) {
                DBdataDetails.clear();
                requestDBDatasSize = 0;
                isExistDBdata = false;
            }
        });
    }

    @Override
    public void getCacheData() {
    }

    @Override
    public void getDataFromNet() {
        DHPollingServiceManger.getInstance().stopPollingService();
        // The full load passes 0 as the article id; loadingMore passes the id of the last listed
        // article.
        DHCommunityAPIManger.getInstance(mActivity).requesFollowArticleList(0, new ResultCallback() {
            @Override
            public void finish(Object info) {
                dataDetails.clear();
                // The local items are merged only if getMyCacheData's callback has set
                // isExistDBdata before this callback runs.
                if (isExistDBdata)
                    dataDetails.addAll(DBdataDetails);
                // requesFollowArticleList answers null when the server has no articles.
                refreNetData(info == null ? new ArrayList<DHArticleBean.ArticleDataListDetails>() : (List<DHArticleBean.ArticleDataListDetails>) info);
                DHPollingServiceManger.getInstance().startPollingService();
                ((DHCommunityIndexActivity) mActivity).isShowRedPosition(false);
            }

            @Override
            public void error(Object info) {
                if (isExistDBdata) {
                    // With local items present, error code 1000 logs the user out and shows the
                    // login page, and any other Integer code changes nothing on screen. A null or
                    // non-Integer info falls back to showing the local items alone.
                    if (info != null && info instanceof Integer) {
                        if ((Integer) info == 1000) {
                            // 退出登录
                            UserAccount.getInstance(AppHelper.getContext()).logout();
                            refreNetDataError(info, LoadingPager.LoadResult.LOGIN);
                        }
                    } else {
                        dataDetails.clear();
                        dataDetails.addAll(DBdataDetails);
                        refreView(false, check(dataDetails), null);
                        processData(dataDetails);
                    }
                } else {
                    // Without local items, a null info shows the ERROR page and a non-null one
                    // shows the Make page.
                    if (info == null)
                        refreNetDataError(info, LoadingPager.LoadResult.ERROR);
                    else
                        refreNetDataError(info, LoadingPager.LoadResult.Make);
                }

                // This is cleared after every failure, so a later network result will not merge
                // the local items until the next successful local read.
                isExistDBdata = false;
                DHPollingServiceManger.getInstance().startPollingService();
            }
        });
    }

    @Override
    public void pullDownRefresh() {
        getDbCacheData();
        getDataFromNet();
    }

    @Override
    public void loadingMore() {
        // Load-more pages by the id of the last listed article and does nothing when the list is
        // empty.
        if (dataDetails.size() >= 1)
            DHCommunityAPIManger.getInstance(mActivity).requesFollowArticleList(
                    dataDetails.get(dataDetails.size() - 1).id, new ResultCallback() {
                        @Override
                        public void finish(Object info) {
                            refreLoadMoreRefreshData(info == null ? new ArrayList<DHArticleBean.ArticleDataListDetails>() : (List<DHArticleBean.ArticleDataListDetails>) info);
                        }

                        @Override
                        public void error(Object info) {
                            cancelLoadMore();
                        }
                    });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (isRegisterReceiver) {
            AppHelper.getContext().unregisterReceiver(loginReceiver);
            AppHelper.getContext().unregisterReceiver(uploadSucceedJsonReceiver);
            isRegisterReceiver = false;
        }
        // Both lists are emptied so that a fragment that is attached again starts with no items.
        dataDetails.clear();
        DBdataDetails.clear();
    }
}
