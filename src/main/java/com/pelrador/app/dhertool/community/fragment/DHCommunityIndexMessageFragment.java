/*
 * Shows the signed-in user's community messages in a pull-to-refresh list, loading pages through
 * DHMessagePresenter, which calls back into the IArticalView methods here. The isCanquestData flag
 * gates loading: initReqData, a login broadcast and some EventBus events raise it, and lazyLoad
 * consumes it to start one first-page request while the fragment is visible. A first-page result
 * replaces listData and later pages append to it. Each result moves the presenter's offset to the
 * last item's id. Tapping a row opens an article, a user's home page or a URL, depending on the
 * message type.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.activity.DHCommunityArticalDetailsActivity;
import com.pelrador.app.dhertool.community.activity.DHCommunityHomePageActivity;
import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.community.adapter.DHNewsAdapter;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
import com.pelrador.app.dhertool.community.bean.DHEventBusMessageCode;
import com.pelrador.app.dhertool.community.bean.DHMessageBean;
import com.pelrador.app.dhertool.community.presenter.DHMessagePresenter;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.AppHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DHCommunityIndexMessageFragment extends DHCommunityTitleBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView.ListViewScrollListener, IArticalView {
    private PullToRefreshListView messageListView;
    private DHNewsAdapter mAapter;
    private DHCommunityUtils mCommunityUtils;
    /**
     * True from a pull-to-refresh until the first page or an error comes back; topAndRefresh does
     * nothing while it is set.
     */
    private boolean isRefreing;
    private LoginBroadcastReceiver mLoginReceiver;

    @Override
    public void initReqData() {
        setTitleText(AppHelper.getString(R.string.DH_news));
        isCanquestData = true;
        mCommunityUtils = new DHCommunityUtils(mActivity);
    }

    DHMessagePresenter presenter = new DHMessagePresenter();
    /**
     * The adapter reads this same list, so changes appear only after notifyDataSetChanged is
     * called on it.
     */
    public List<DHMessageBean.DHMessage> listData = new ArrayList<>();

    @Override
    protected View createLoadedView() {
        // Subscribes this fragment to the onEventMainThread handlers below.
        EventBus.getDefault().register(this);
        View view = AppHelper.inflateLayout(R.layout.dh_community_content_ui);
        messageListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        messageListView.setOnItemClickListener(this);
        messageListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        messageListView.setListViewScrollListener(this);
        messageListView.setOnRefreshListener(this);
        mAapter = new DHNewsAdapter(mActivity, listData, R.layout.dh_community_news_listview_item_ui);
        messageListView.setAdapter(mAapter);
        messageListView.setOnItemClickListener(this);
        // Unregisters a receiver left from an earlier call, so only one login receiver is
        // registered per fragment.
        if (mLoginReceiver != null) mActivity.unregisterReceiver(mLoginReceiver);
        mLoginReceiver = new LoginBroadcastReceiver();
        mActivity.registerReceiver(mLoginReceiver, new IntentFilter("com.pelrador.app.dhertool.login"));
        return view;
    }

    /**
     * On the login broadcast, shows the loading state, empties the list and raises isCanquestData,
     * so the next lazyLoad fetches the first page again.
     */
    class LoginBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            swithStateView(LoadingPager.LoadResult.LOADING);
            listData.clear();
            isCanquestData = true;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the receiver registered in createLoadedView; the null check covers a fragment
        // whose loaded view was never created.
        if (mLoginReceiver != null) {
            mActivity.unregisterReceiver(mLoginReceiver);
            mLoginReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public String createEmptyHint() {
        return AppHelper.getString(R.string.dh_page_message_empty);
    }

    @Override
    public void clickLeftView() {

    }

    @Override
    public void clickRightView() {

    }

    /**
     * Called by the pager's reconnect button through the base class; reloads from the first page
     * without waiting for lazyLoad.
     */
    @Override
    public void reConnectNet() {
        listData.clear();
        swithStateView(LoadingPager.LoadResult.LOADING);
        presenter.requestFirstPage(this);
    }

    @Override
    public void requestFirstPageSucess(Object obj) {
        isRefreing = false;
        // Posts code 3 on EventBus before the list is updated.
        EventBus.getDefault().post(new DHEventBusCode(3));
        listData.clear();
        listData.addAll((List<DHMessageBean.DHMessage>) obj);
        if (listData.size() == 0) {
            swithStateView(LoadingPager.LoadResult.EMPTY);
        } else {
            // Saves the newest message's id under the polling key and sets the paging offset to
            // the oldest id; for ids 50, 48, 41 it stores 50 and the offset becomes 41.
            PreferenceUtils.putInt(AppHelper.getContext(), "polling_message_newpushmessage_id", listData.get(0).id);
            swithStateView(LoadingPager.LoadResult.SUCCEED);
            presenter.setOffsetId(listData.get(listData.size() - 1).id);
        }
        // The adapter is still null if results arrive before createLoadedView, which happens when
        // lazyLoad calls the presenter directly.
        if (mAapter != null) mAapter.notifyDataSetChanged();
        cancelFresh();
    }

    @Override
    public void requestOtherPagePageSucess(Object obj) {
        listData.addAll((List<DHMessageBean.DHMessage>) obj);
        // The next load-more request continues after the id of the last appended message.
        presenter.setOffsetId(listData.get(listData.size() - 1).id);
        mAapter.notifyDataSetChanged();
        cancelFresh();
    }

    @Override
    public void requestDataErroe(Object errorobj) {
        isRefreing = false;
        swithStateView(LoadingPager.LoadResult.ERROR);
        // Passes the error to the base class's community utils with argument 1.
        communityUtils.checkCode(errorobj, 1);
        cancelFresh();
    }

    @Override
    protected void lazyLoad() {
        // mContentView exists only after initView, so the login state is shown only once the pager
        // has been built.
        if (mContentView != null && !UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
            swithStateView(LoadingPager.LoadResult.LOGIN);
        } else {
            //数据获取
            if (isCanquestData && isVisible) {
                // Clearing the flag first means this fetch runs once, until something raises the
                // flag again.
                isCanquestData = false;
                // With the list built, setRefreshing shows the refresh header; otherwise the
                // presenter is asked directly.
                if (messageListView != null)
                    messageListView.setRefreshing();
                else presenter.requestFirstPage(this);
            }
        }
    }

    public void cancelFresh() {
        if (messageListView != null) {
            // Clears the footer text and hides the refresh indicator after any result.
            messageListView.setNotDataFooterText("");
            messageListView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // listData is indexed at position - 1, so a tap at position 3 reads listData.get(2). Types
        // 2 and 3 do nothing. Type 1 opens the article by ext.articleId, type 4 opens the sender's
        // home page by sendUin, and type 7 opens url when both the url and the utils exist.
        if ((listData.get(position - 1).type != 2) && (listData.get(position - 1).type != 3)) {
            if (listData.get(position - 1).type == 1) {
                Intent intent = new Intent();
                intent.setClass(mActivity, DHCommunityArticalDetailsActivity.class);
                intent.putExtra("community_artical_id", listData.get(position - 1).ext.articleId);
                mActivity.startActivity(intent);
            } else if (listData.get(position - 1).type == 4) {
                Intent intent = new Intent();
                intent.setClass(mActivity, DHCommunityHomePageActivity.class);
                intent.putExtra("userUin", listData.get(position - 1).sendUin);
                mActivity.startActivity(intent);
            } else if (listData.get(position - 1).type == 7 && mCommunityUtils != null && listData.get(position - 1).url != null) {
                mCommunityUtils.startContentActivity(listData.get(position - 1).url);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Marks the fragment as refreshing, then asks for the first page after a 500 ms delay.
        isRefreing = true;
        AppHelper.postDelayed2(new Runnable() {
            @Override
            public void run() {
                presenter.requestFirstPage(DHCommunityIndexMessageFragment.this);
            }
        }, 500);
    }

    @Override
    public void onPullToBottom() {
        // Reaching the bottom loads the next page from the offset set by the last result.
        presenter.requestLoadMore(this);
    }

    /**
     * Code 4 only marks that data may be fetched again; code 8 scrolls to the top or refreshes.
     */
    public void onEventMainThread(DHEventBusCode event) {
        switch (event.getCode()) {
            case 4:
                isCanquestData = true;
                break;
            case 8:
                topAndRefresh();
                break;
        }
    }

    public void onEventMainThread(DHEventBusMessageCode event) {
        // Any positive code marks the list for reload on the next lazyLoad.
        if (event.getCode() > 0) {
            isCanquestData = true;
        }
    }

    private void topAndRefresh() {
        // Skipped while a refresh is running or the fragment is not visible.
        if (!isRefreing && isVisible) {
            if (messageListView != null && mAapter != null) {
                // Takes the child at the first visible position. If that child sits flush at the
                // top, the list refreshes; otherwise the indicator is cleared and the list jumps
                // to row 0.
                View view = ((ListView) messageListView.getRefreshableView()).getChildAt(((ListView) messageListView.getRefreshableView()).getFirstVisiblePosition());
                mAapter.notifyDataSetChanged();
                if (view != null && view.getTop() == 0) {
                    messageListView.setRefreshing(true);
                } else {
                    cancelFresh();
                    ((ListView) messageListView.getRefreshableView()).setSelection(0);
                }
            }
        }
    }
}
