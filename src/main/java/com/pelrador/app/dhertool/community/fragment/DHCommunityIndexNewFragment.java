/*
 * Shows a paged news list inside a LoadingPager that switches between loading, success, empty and
 * error pages. Each request goes through requestNewsData: offset 0 replaces listData, and any
 * other offset (the id of the last item) appends to it. The adapter wraps the same listData, so
 * changes appear after notifyDataSetChanged. initView builds the views once and registers a login
 * receiver, which onDestroy unregisters. isPrepared marks a pending first load: lazyLoad runs it
 * and clears the flag, and the receiver reloads only once the flag is clear.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.DHMessageApi;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.community.activity.DHLoginActivity;
import com.pelrador.app.dhertool.community.adapter.DHNewsAdapter;
import com.pelrador.app.dhertool.community.bean.DHMessageBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DHCommunityIndexNewFragment extends DHBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
        , PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView.ListViewScrollListener {
    private TextView title_tv;
    private View title_left_view;
    private FrameLayout newsFrameLayout;
    private View rootView;
    boolean isShowNewRedPositioning;
    /**
     * Set true by initView and startLoginActiviyt, cleared by lazyLoad after it fetches offset 0;
     * while true, the login receiver skips its reload.
     */
    private boolean isPrepared;//视图是否加载完成
    private boolean isInitView;//当前页面是否已经加载到前台了
    private PullToRefreshListView listView;
    DHNewsAdapter mAapter;
    public List<DHMessageBean.DHMessage> listData = new ArrayList<>();
    private LoadingPager mContentView;
    DHCommunityUtils communityUtils;
    private LoginBroadcastReceiver loginBroadcastReceiver;
    /**
     * Codes passed to swithView, each mapped to one LoadingPager.LoadResult.
     */
    private final int sucessPage = 1;
    private final int emptyPage = 2;
    private final int errorPager = 3;

    @Override
    public View initView(LayoutInflater inflater) {
        // The hierarchy is built only on the first call; later calls return the cached rootView
        // unchanged.
        if (rootView == null) {
            rootView = AppHelper.inflateLayout(R.layout.dh_news_ui);
            newsFrameLayout = (FrameLayout) rootView.findViewById(R.id.community_news_root);
            title_tv = (TextView) rootView.findViewById(R.id.tv_title_bar_title);
            title_tv.setTextColor(AppHelper.getColor2(R.color.dh_color_3));
            title_left_view = rootView.findViewById(R.id.ib_title_bar_left);
            title_left_view.setOnClickListener(this);
            title_tv.setText(R.string.DH_news);
            if (mContentView == null) {
                mContentView = new LoadingPager(AppHelper.getContext()) {
                    @Override
                    public View createLoadedView() {
                        return DHCommunityIndexNewFragment.this.createLoadedView();
                    }

                    @Override
                    public String createEmptyHint() {
                        return AppHelper.getString(R.string.dh_page_message_empty);
                    }
                };
            } else {
                // A View can have only one parent, so it is detached before addView; otherwise
                // addView throws IllegalStateException.
                ViewUtils.removeFromParent(mContentView);
            }
            //加载后设置的参数添加mContentView
            newsFrameLayout.addView(mContentView);
            mContentView.show();
            communityUtils = new DHCommunityUtils(mActivity);
            isPrepared = true;
            isInitView = true;
            //=================================注册控件=========================
            //连接服务器失败，请重新连接
            mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
            //请登录云端账户消息
            mContentView.findViewById(R.id.community_myself_login).setOnClickListener(this);
            //注册点击登录成功后的广播过滤器
            loginBroadcastReceiver = new LoginBroadcastReceiver();
            IntentFilter loginBroadcastFileter = new IntentFilter();
            loginBroadcastFileter.addAction("com.pelrador.app.dhertool.login");
            // 动态注册登录广播, unregistered in onDestroy
            AppHelper.getContext().registerReceiver(loginBroadcastReceiver, loginBroadcastFileter);

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (loginBroadcastReceiver != null) {
            AppHelper.getContext().unregisterReceiver(loginBroadcastReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void lazyLoad() {
        // requestData runs first; when logged out it calls startLoginActiviyt, which sets
        // isPrepared, so the check below still fetches offset 0.
        requestData();
        if (isPrepared) {
            requestNewsData(0);
            isPrepared = false;
        }
    }

    /**
     * offset 0 means a fresh load; for load-more it is the id of the last shown item, e.g. a last
     * id of 57 requests getMessage(57) and appends the result.
     */
    private void requestNewsData(final int offset) {
        DHMessageApi.getMessage(offset, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // Relies on the callback delivering a List of DHMessage; any other object throws
                // ClassCastException here.
                List<DHMessageBean.DHMessage> data = (List<DHMessageBean.DHMessage>) obj;
                if (offset == 0) {
                    ((DHCommunityNewsIndexActivity) mActivity).isShowNewRedPosition(false);
                    listData.clear();
                }
                listData.addAll(data);
                // The empty page shows only when both the earlier items and the new page are
                // empty; an empty load-more page keeps the success page.
                if (listData.size() == 0) {
                    swithView(emptyPage);
                } else {
                    swithView(sucessPage);
                }
                // mAapter stays null until createLoadedView has run.
                if (mAapter != null)
                    mAapter.notifyDataSetChanged();
                cancelFresh();
                // Clearing the guard in both callbacks lets requestData start another refresh.
                isShowNewRedPositioning = false;
            }

            @Override
            public void error(Object obj) {
                // An error replaces the page only when nothing is listed; otherwise the current
                // items stay visible.
                if (listData.size() == 0) {
                    swithView(errorPager);
                }
                communityUtils.checkCode(obj, 1);
                cancelFresh();
                isShowNewRedPositioning = false;
            }
        });
    }


    /**
     * LoadingPager calls this through the anonymous subclass in initView to build its success
     * content.
     */
    final View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_community_content_ui);
        listView = view.findViewById(R.id.pull_refresh_list);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setListViewScrollListener(this);
        listView.setOnRefreshListener(this);
        mAapter = new DHNewsAdapter(mActivity, listData, R.layout.dh_community_news_listview_item_ui);
        listView.setAdapter(mAapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Any index other than the three page codes changes nothing.
     */
    public void swithView(int index) {
        switch (index) {
            case emptyPage:
                mContentView.refreView(LoadingPager.LoadResult.EMPTY);
                break;
            case sucessPage:
                mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
                break;
            case errorPager:
                mContentView.refreView(LoadingPager.LoadResult.ERROR);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_bt_connect:
                mContentView.refreView(LoadingPager.LoadResult.LOADING);
                requestNewsData(0);
                break;
            case R.id.community_myself_login:
                communityUtils.goLogin();
                break;
            case R.id.ib_title_bar_left:
                mActivity.finish();
                break;
        }
    }

    @Override
    public void onPullToBottom() {
        //加载更多
        if (listData.size() > 0) {
            // Pages by the last item's id; with an empty list nothing is requested.
            requestNewsData(listData.get(listData.size() - 1).id);
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //刷新最新
        requestNewsData(0);
    }

    /**
     * Safe to call before createLoadedView, since listView is null until then.
     */
    public void cancelFresh() {
        if (listView != null) {
            listView.setNotDataFooterText("");
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public void refreData() {
        // Reloads only when the fragment is visible, its views exist and no items are listed.
        if (isVisible && isInitView) {
            if (listData.size() == 0) {
                mContentView.show();
                requestNewsData(0);
            }
        }
    }

    public void requestData() {
        if (!UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
            //跳转到登录页面
            startLoginActiviyt();
        } else {
            // Needs the activity flag set, no refresh already pending from this fragment, and the
            // views already built.
            if (((DHCommunityNewsIndexActivity) mActivity).isShowNewRedPositioning && !isShowNewRedPositioning && isInitView) {
                isShowNewRedPositioning = true;
                if (listView != null) {
                    //开始刷新
                    listView.setRefreshing(true);
                    // The refresh starts a second later, without holding up the main thread.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestNewsData(0);
                        }
                    }, 1000);
                } else {
                    mContentView.show();
                    requestNewsData(0);
                }

            }
        }
    }

    public void startLoginActiviyt() {
        Intent intent = new Intent(mActivity, DHLoginActivity.class);
        intent.putExtra("ActivityCode", 1);
        startActivity(intent);
        // Marks a first load as pending, so the login receiver ignores broadcasts until lazyLoad
        // has fetched.
        isPrepared = true;
        mActivity.overridePendingTransition(R.anim.dialog_enter, 0);
    }

    class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from offset 0 only after the first load; before that lazyLoad will do it.
            if (!isPrepared) {
                mContentView.refreView(LoadingPager.LoadResult.LOADING);
                requestNewsData(0);
            }
        }

    }
}
