/*
 * Feeds the "my articles" list of the inherited community fragment from three sources: a local
 * database cache, the named cache "communitymyself" and paged network requests. Database rows are
 * kept in DBdataDetails with the flag isExistDBdata; a successful page-1 network result is placed
 * after them in dataDetails, and a failed one shows them alone. initData registers a login
 * receiver and an upload receiver, and onDestroy unregisters both. The login receiver re-runs
 * isLogin, and the upload receiver reloads the database rows and then the network page.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class DHCommunityMyselfFragment extends DHCommunityGeneralFragment {
    /**
     * Set by the database callback and cleared after a failed network load; the network callback
     * merges DBdataDetails only when it is true.
     */
    protected boolean isExistDBdata;
    List<DHArticleBean.ArticleDataListDetails> DBdataDetails = new ArrayList<>();
    private LoginBroadcastReceiver loginBroadcastReceiver;
    private UploadSucceedJsonBroadcast uploadSucceedJsonBroadcast;

    /**
     * Nulls each field after unregistering, so a second call skips it; unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private void unregisterReceivers() {
        if (loginBroadcastReceiver != null) {
            AppHelper.getContext().unregisterReceiver(loginBroadcastReceiver);
            loginBroadcastReceiver = null;
        }
        if (uploadSucceedJsonBroadcast != null) {
            AppHelper.getContext().unregisterReceiver(uploadSucceedJsonBroadcast);
            uploadSucceedJsonBroadcast = null;
        }
    }

    @Override
    protected void lazyLoad() {
        //需要判断是否登录过账号
        isLogin();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Raises the inherited isPrepared flag on every start before checking the login state.
        isPrepared = true;
        isLogin();
    }


    @Override
    public void initData() {
        super.initData();
        //注册点击登录成功后的广播过滤器
        unregisterReceivers();
        loginBroadcastReceiver = new LoginBroadcastReceiver();
        IntentFilter loginBroadcastFileter = new IntentFilter();
        loginBroadcastFileter.addAction("com.pelrador.app.dhertool.login");
        // 动态注册
        AppHelper.getContext().registerReceiver(loginBroadcastReceiver, loginBroadcastFileter);
        // 注册上传成功的广播
        uploadSucceedJsonBroadcast = new UploadSucceedJsonBroadcast();
        IntentFilter uploadSucceedJsonBroadcastFilter = new IntentFilter();
        uploadSucceedJsonBroadcastFilter.addAction("com.pelrador.app.dhertool.uploadSucceedJsonBroadcast");
        AppHelper.getContext().registerReceiver(uploadSucceedJsonBroadcast, uploadSucceedJsonBroadcastFilter);

    }

    @Override
    public void getDbCacheData() {
        // 从本地数据库获取缓存数据
        DHCommunityAPIManger.getInstance(mActivity).getMyCacheData(new ResultCallback() {
            @Override
            public void finish(Object obj) {
                isExistDBdata = true;
                // The list is cleared first, so inserting at index 0 leaves exactly the database
                // rows.
                DBdataDetails.clear();
                //在集合的最前边增加数据库数据
                DBdataDetails.addAll(0, (List<DHArticleBean.ArticleDataListDetails>) obj);
            }

            @Override
            public void error(Object obj) {
                DBdataDetails.clear();
                isExistDBdata = false;
            }
        });
    }

    @Override
    public void getCacheData() {
        // 获取本地缓存数据
        DHCommunityAPIManger.getInstance(mActivity).getCache("communitymyself", new ResultCallback() {
            @Override
            public void finish(Object obj) {
                refreCacheData((List<DHArticleBean.ArticleDataListDetails>) obj);
            }

            @Override
            public void error(Object obj) {

            }
        });
    }

    @Override
    public void getDataFromNet() {
        // 请求网络数据
        DHCommunityAPIManger.getInstance(mActivity).requesMyArticleList(1, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                dataDetails.clear();
                // Database rows are merged only if getDbCacheData's callback has already run; e.g.
                // 3 database rows and 10 network rows give a 13-row list.
                if (isExistDBdata) {
                    dataDetails.addAll(DBdataDetails);
                }
                refreNetData((List<DHArticleBean.ArticleDataListDetails>) obj);
            }

            @Override
            public void error(Object obj) {
                // On network failure the database rows, if any, are shown in place of the error
                // page.
                if (isExistDBdata) {
                    dataDetails.clear();
                    dataDetails.addAll(DBdataDetails);
                    refreView(false, check(dataDetails), null);
                    processData(dataDetails);
                } else {
                    refreNetDataError(obj, LoadingPager.LoadResult.Make);
                }
                // Reset only on failure; a later network call merges database rows again only
                // after getDbCacheData succeeds.
                isExistDBdata = false;
            }
        });
    }

    @Override
    public void pullDownRefresh() {
        // Pull-down always asks for page 1; a failure only ends the refresh animation.
        DHCommunityAPIManger.getInstance(mActivity).requesMyArticleList(1, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                refrePullDownRefreshData((List<DHArticleBean.ArticleDataListDetails>) obj);
            }

            @Override
            public void error(Object obj) {
                if (item_mListView != null) {
                    item_mListView.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void loadingMore() {
        // Uses the inherited page counter; a failure only ends the load-more state.
        DHCommunityAPIManger.getInstance(mActivity).requesMyArticleList(page, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                refreLoadMoreRefreshData((List<DHArticleBean.ArticleDataListDetails>) obj);
            }

            @Override
            public void error(Object obj) {
                cancelLoadMore();
            }
        });
    }

    //=================================广播======================================
    class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isPrepared = true;
            isLogin();
        }

    }

    @Override
    public void onDestroy() {
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Empties both lists so a reattached fragment starts without stale rows.
        dataDetails.clear();
        DBdataDetails.clear();
    }


    class UploadSucceedJsonBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the database rows first, so the network callback can place them ahead of the
            // new page.
            DBdataDetails.clear();
            getDbCacheData();
            getDataFromNet();
        }
    }

}
