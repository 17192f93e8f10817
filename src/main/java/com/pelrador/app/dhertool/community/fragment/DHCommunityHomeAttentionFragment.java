/*
 * Shows the logged-in user's followed-articles feed in a pull-to-refresh list, or a login page
 * when no user is logged in. Loading goes through DHHomeAttentPresenter. The disk cache is read
 * first; its callbacks store the cached items and ask the presenter for network data. The network
 * callbacks then build totalDataDetails with the cached items ahead of the network items. The
 * adapter is given totalDataDetails, so each change to that list is followed by
 * notifyDataSetChanged. Upload-success and login broadcasts, EventBus codes and pull gestures
 * restart the chain through getDiscCacheData or forceFreDBData.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.community.activity.DHLoginActivity;
import com.pelrador.app.dhertool.community.activity.IHomeAttendView;
import com.pelrador.app.dhertool.community.adapter.DHCommunityAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
import com.pelrador.app.dhertool.community.presenter.DHHomeAttentPresenter;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.upload.DHUploadService;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

public class DHCommunityHomeAttentionFragment extends DHCommunityBaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView.ListViewScrollListener, IHomeAttendView {

    protected PullToRefreshListView pullListView;
    private DHCommunityAdapter mAdapter;
    private UploadSucceedJsonBroadcast uploadSucceedJsonBroadcast;
    private LoginBroadcastReceiver loginBroadcastReceiver;
    /**
     * Limits initData's listener, receiver and EventBus registration to one run, even if
     * onActivityCreated is called again.
     */
    private boolean isInitData;
    /**
     * True while a pull refresh is in flight; topAndRefresh does nothing until a network callback
     * clears it.
     */
    private boolean isRefreing;


    /**
     * 从数据库加载的数据
     */
    private List<DHArticleBean.ArticleDataListDetails> discCacheDataList = new LinkedList<>();

    /**
     * 返回数据
     */
    protected List<DHArticleBean.ArticleDataListDetails> totalDataDetails = new LinkedList<>();
    /**
     * Created with this fragment as its IHomeAttendView, so its results arrive through the
     * callback methods below.
     */
    DHHomeAttentPresenter presenter = new DHHomeAttentPresenter(this);

    @Override
    protected void lazyLoad() {
        // isPrepared is cleared before loading, so a visible fragment loads once per preparation;
        // the login receiver and isShowRedPosition set it again to allow another load.
        if (isPrepared && isVisible) {
            isPrepared = false;
            ifLoginToGetData();
        }
    }

    @Override
    public void initData() {
        if (!isInitData) {
            mContentView.isAttendPage(true);
            mContentView.setErrorHint(AppHelper.getString(R.string.dh_page_not_refresh));
            mContentView.findViewById(R.id.community_myself_login).setOnClickListener(this);
            mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
            mContentView.findViewById(R.id.community_search_user).setOnClickListener(this);//寻找账号事件
            /**注册广播*/
            registReceiver();
            isInitData = true;

            EventBus.getDefault().register(this);
        }
    }

    /**
     * 已登录时加载数据，否则显示登录页
     */
    private void ifLoginToGetData() {
        // When no user is logged in, the pager switches to its LOGIN page and nothing is fetched.
        if (!UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
            mContentView.refreView(LoadingPager.LoadResult.LOGIN);
        } else {
            presenter.getDiscCacheData();
        }
    }

    @Override
    public void getDiscDatasSucess(Object object) {
        // The cache list is replaced, not appended to, so repeated refreshes do not duplicate
        // cached items; the network request follows either way.
        discCacheDataList.clear();
        discCacheDataList.addAll((List<DHArticleBean.ArticleDataListDetails>) object);
        presenter.getNetData();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getDiscDatasError() {
        discCacheDataList.clear();
        presenter.getNetData();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getForceDataFromNetSucess(Object object) {
        isRefreing = false;
        // A null result with nothing shown yet shows the EMPTY page and returns before
        // refreshComplete; a null result with items already listed keeps them and only ends the
        // refresh.
        if (object == null) {
            if (totalDataDetails.size() == 0) {
                mContentView.refreView(LoadingPager.LoadResult.EMPTY);
                return;
            }
        } else {//刷新成功
            List<DHArticleBean.ArticleDataListDetails> dataList = (List<DHArticleBean.ArticleDataListDetails>) object;
                refreFirstPageData(dataList);
        }
        refreshComplete();
    }

    @Override
    public void loadMoreSucess(Object object) {
        if (object != null) {
            // Appends the next page after the current items; a null result changes nothing but
            // still ends the refresh.
            totalDataDetails.addAll((List<DHArticleBean.ArticleDataListDetails>) object);
            mAdapter.notifyDataSetChanged();
        }
        refreshComplete();
    }

    /**
     * 刷新最新的数据
     *
     * @param dataList
     */
    public void refreFirstPageData(List<DHArticleBean.ArticleDataListDetails> dataList) {
        // Rebuilds the list from scratch: with 2 cached items and 10 new ones it holds 12, with
        // the two cached items first.
        totalDataDetails.clear();
        if (discCacheDataList.size() > 0) {
            totalDataDetails.addAll(discCacheDataList);
        }
        totalDataDetails.addAll(dataList);
        mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void processErrorMessage(Object object) {
        // Chooses the page state on failure. null shows ERROR only when nothing is listed, and an
        // Integer 1000 shows the LOGIN page. Any other value shows EMPTY only when the list is
        // empty, so existing items stay visible after a failed refresh.
        if (object == null) {
            if (totalDataDetails.size() == 0)
                mContentView.refreView(LoadingPager.LoadResult.ERROR);
        } else if (object instanceof Integer && ((Integer) object).intValue() == 1000) {//没有登录成功
            mContentView.refreView(LoadingPager.LoadResult.LOGIN);
        } else {
            if (totalDataDetails.size() <= 0) {
                mContentView.refreView(LoadingPager.LoadResult.EMPTY);
            }
        }
    }

    @Override
    public void getNetDataError(Object object) {
        isRefreing = false;
        processErrorMessage(object);
        refreshComplete();
    }

    @Override
    protected View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_community_content_ui);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // The adapter is given totalDataDetails, and the callbacks change that same list before
        // calling notifyDataSetChanged.
        mAdapter = new DHCommunityAdapter(mActivity, totalDataDetails, R.layout.dh_content_item_ui);
        pullListView.getRefreshableView().setAdapter(mAdapter);
        // Pull is enabled only from the start; further pages come from onPullToBottom.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setListViewScrollListener(this);
        pullListView.setIsSupportHead(true);
        pullListView.setOnRefreshListener(this);
        return view;
    }

    @Override
    public String createEmptyHint() {
        return AppHelper.getString(R.string.dh_page_attend_empty);
    }

    /**
     * 注册上传成功和登录的广播
     */
    private void registReceiver() {
        uploadSucceedJsonBroadcast = new UploadSucceedJsonBroadcast();
        // Both receivers are registered on the activity, so onDestroy unregisters them through the
        // same activity.
        mActivity.registerReceiver(uploadSucceedJsonBroadcast, new IntentFilter("com.pelrador.app.dhertool.uploadSucceedJsonBroadcast"));

        loginBroadcastReceiver = new LoginBroadcastReceiver();
        mActivity.registerReceiver(loginBroadcastReceiver, new IntentFilter("com.pelrador.app.dhertool.login"));
    }

    @Override
    public void onPullToBottom() {
        presenter.loadMoreData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        //进入刷新页面
        isRefreing = true;
        // Starts DHUploadService, then re-reads the disk cache after 500 ms, which restarts the
        // cache-then-network chain.
        mActivity.startService(new Intent(mActivity, DHUploadService.class));
        isRefreing = true;
        AppHelper.postDelayed2(new Runnable() {
            @Override
            public void run() {
                presenter.getDiscCacheData();
            }
        }, 500L);
    }

    /**
     * 强制刷新数据
     */
    public void forceFreDBData() {
        presenter.forceFreDBData();
    }

    private void refreshComplete() {
        if (pullListView != null) {
            pullListView.onRefreshComplete();
            pullListView.setNotDataFooterText("");
        }
    }

    @Override
    public void fromDiscGetLatestDatas(Object object) {
        // Swaps the cached block at the head of the list: with [c1, c2, n1, n2] and a new cache
        // [c3], removeAll drops c1 and c2 by equals and the result is [c3, n1, n2].
        totalDataDetails.removeAll(discCacheDataList);
        discCacheDataList.clear();
        discCacheDataList.addAll((List<DHArticleBean.ArticleDataListDetails>) object);
        totalDataDetails.addAll(0, discCacheDataList);
        mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
        if (mAdapter != null && pullListView != null) {
            refreshComplete();
            mAdapter.notifyDataSetChanged();
            pullListView.getRefreshableView().setSelection(0);
        }
    }

    @Override
    public boolean netListIsEmpty() {
        // True when the list holds more items than the cache, meaning at least one network item
        // follows the cached ones.
        return totalDataDetails.size() > discCacheDataList.size();
    }

    @Override
    public int loadMoreID() {
        // Returns the id of the last listed item; the list must not be empty, since get(-1) throws
        // IndexOutOfBoundsException.
        return totalDataDetails.get(totalDataDetails.size() - 1).id;
    }

    @Override
    public void getCommandUserError() {

    }

    @Override
    public void getCommandUserSucess(Object object) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.community_myself_login://登录界面
                goLogin();
                break;

            case R.id.page_bt_connect://点击重新刷新
                // The retry button shows the LOADING page, then restarts the whole chain from the
                // disk cache.
                mContentView.refreView(LoadingPager.LoadResult.LOADING);
                presenter.getDiscCacheData();
                break;

            case R.id.community_search_user://点击搜索用户
                serchUser();
                break;
        }
    }

    /**
     * 自动刷新页面更新的广播
     */
    class UploadSucceedJsonBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the disk cache when the upload-success broadcast arrives, then posts
            // EventBus code 7 for other subscribers.
            presenter.getDiscCacheData();
            /*联网上传返回成功，通知刷新*/
            EventBus.getDefault().post(new DHEventBusCode(7));
        }
    }

    @Override
    public void onDestroy() {
        if (uploadSucceedJsonBroadcast != null) {
            mActivity.unregisterReceiver(uploadSucceedJsonBroadcast);//解注册
        }
        if (loginBroadcastReceiver != null) {
            mActivity.unregisterReceiver(loginBroadcastReceiver);
        }
        if (mAdapter != null) {
            mAdapter.unRegistAdapterBroad();
        }

        super.onDestroy();
    }

    /**
     * 去登录界面
     */
    public void goLogin() {
        // The current account is logged out before the login screen opens, so the login screen
        // starts from a signed-out state.
        UserAccount.getInstance(AppHelper.getContext()).logout();
        Intent loginIntent = new Intent(mActivity, DHLoginActivity.class);
        loginIntent.putExtra("ActivityCode", 2);
        mActivity.startActivity(loginIntent);
        mActivity.overridePendingTransition(R.anim.dialog_enter, 0);//切换动画开始
    }


    /**
     * 需要提供跳转搜索页面的方法
     */
    private void serchUser() {
        if (mActivity instanceof DHCommunityNewsIndexActivity) {
            ((DHCommunityNewsIndexActivity) mActivity).swithSerchPage();
        }
    }

    private void topAndRefresh() {
        // Skipped while a refresh runs, while the fragment is hidden, or before the loaded view
        // exists.
        if (!isRefreing && isVisible && pullListView != null && mAdapter != null) {
            // When the child fetched here starts at y 0, a pull refresh is triggered; otherwise
            // the refresh state is ended and the list jumps to position 0.
            View topChildView = pullListView.getRefreshableView().getChildAt(pullListView.getRefreshableView().getFirstVisiblePosition());
            mAdapter.notifyDataSetChanged();
            if (topChildView != null && topChildView.getTop() == 0) {
                pullListView.setRefreshing(true);
            } else {
                refreshComplete();
                pullListView.getRefreshableView().setSelection(0);
            }
        }
    }

    public void onEventMainThread(DHEventBusCode event) {
        // Code 1 forces a database refresh, 6 reloads an empty feed for a logged-in user, and 9
        // scrolls to the top or refreshes; other codes are ignored.
        switch (event.getCode()) {
            case 1://重新刷新
                forceFreDBData();
                break;

            case 6:
                isShowRedPosition(true);
                break;

            case 9:
                topAndRefresh();
                break;
        }
    }

    private void isShowRedPosition(boolean isShow) {
        // Acts only when nothing is listed and a user is logged in; when the fragment is hidden,
        // isPrepared stays true so lazyLoad fetches on the next visibility or resume.
        if (totalDataDetails.size() == 0 && UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
            mContentView.refreView(LoadingPager.LoadResult.LOADING);
            isPrepared = true;
            if (isVisible) {
                isPrepared = false;
                presenter.getDiscCacheData();
            }
        }
    }

    class LoginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Empties the list and marks the fragment prepared, so the next lazyLoad while visible
            // fetches data for the new login.
            totalDataDetails.clear();
            mContentView.refreView(LoadingPager.LoadResult.LOADING);
            isPrepared = true;
        }
    }
}
