/*
 * Shows the fans of a given user in a pull-to-refresh list inside a LoadingPager, following the
 * same flow as DHCommunityAttenActivity but loading through getFansList. initView sets up the
 * title bar, the pager and the retry button, and init reads the user id and loads the first page.
 * The callback in getFansList merges results into listData, selects the content, empty or error
 * page through swithView and stops refreshing through cancelLoadMore. Pull-down and retry reload
 * from 0, and reaching the bottom requests more using the last item's id.
 */
package com.pelrador.app.dhertool.community.homepage;

import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.adapter.DHCommunityHomepageFansAdapter;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DHCommunityFansActivity extends DHBaseActivity implements View.OnClickListener,
        OnRefreshListener<ListView>, PullToRefreshListView.ListViewScrollListener {

    /**
     * Private codes accepted by swithView; anything else leaves the pager unchanged.
     */
    private final int sucessPage = 1;
    private final int emptyPage = 2;
    private final int errorPager = 3;
    private LoadingPager mContentView;
    private TextView title_tv;
    private View title_left_view;
    private DHHomePageApi dhHomePageApi;
    private int userUin;
    /**
     * The adapter keeps this same list, so it must only be cleared and refilled, never reassigned.
     */
    List<DHCommunityHomePageFansBean.DHFans> listData = new ArrayList<>();
    DHCommunityHomepageFansAdapter mAapter;
    private PullToRefreshListView listView;

    @Override
    protected void initView() {
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_community_loading_view_ui);
        FrameLayout container = (FrameLayout) findViewById(R.id.community_loading_page);
        title_tv = (TextView) findViewById(R.id.tv_title_bar_title);
        title_left_view = findViewById(R.id.ib_title_bar_left);
        title_tv.setText(R.string.DH_community_homepage_fans);
        title_left_view.setVisibility(View.VISIBLE);
        title_left_view.setOnClickListener(this);
        if (mContentView == null) {
            mContentView = new LoadingPager(AppHelper.getContext()) {
                @Override
                public View createLoadedView() {
                    return DHCommunityFansActivity.this.createLoadedView();
                }

                @Override
                public String createEmptyHint() {
                    return AppHelper.getString(R.string.dh_page_fans_user_empty);
                }
            };
        } else {
            // Reattaching needs the pager removed from its old parent first, or addView throws.
            ViewUtils.removeFromParent(mContentView);
        }
        container.addView(mContentView);
        mContentView.show();
        mContentView.findViewById(R.id.page_bt_connect)
                .setOnClickListener(this);
    }

    @Override
    protected void init() {
        // 0 is used when no user id was passed in.
        userUin = getIntent().getIntExtra("userUin", 0);
        dhHomePageApi = new DHHomePageApi(this);
        getFansList(0);
    }

    /**
     * Pass 0 to reload; onPullToBottom passes the id of the last loaded fan to fetch more.
     */
    public void getFansList(final int offset) {
        dhHomePageApi.getFansList(userUin, offset, new ResultCallback() {
            @Override
            public void finish(Object object) {
                // Only a reload clears old rows, and a later page is appended: 20 rows plus 20
                // more gives 40.
                if (offset == 0) {
                    listData.clear();
                }
                List<DHCommunityHomePageFansBean.DHFans> list = (List<DHCommunityHomePageFansBean.DHFans>) object;
                listData.addAll(list);
                // The empty page shows only when no rows exist at all, not when a later page comes
                // back empty.
                if (listData.size() == 0) {
                    swithView(emptyPage);
                } else {
                    swithView(sucessPage);
                }
                if (mAapter != null) {
                    mAapter.notifyDataSetChanged();
                }
                cancelLoadMore();
            }

            @Override
            public void error(Object object) {
                // Existing rows stay visible after a failed page; the error page appears only for
                // an empty list.
                if (listData.size() == 0) {
                    swithView(errorPager);
                }
                cancelLoadMore();
            }
        });
    }

    /**
     * Called by the pager; pulling is enabled from the top only, and reaching the bottom is
     * reported to onPullToBottom.
     */
    protected View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_community_content_ui);
        listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        view.findViewById(R.id.refresh_root_view).setBackgroundColor(AppHelper.getColor2(R.color.white));
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setListViewScrollListener(this);
        mAapter = new DHCommunityHomepageFansAdapter(this, listData, R.layout.dh_community_fans_item_ui);
        listView.setAdapter(mAapter);
        return view;
    }

    public void swithView(int resultCode) {
        switch (resultCode) {
            case sucessPage:
                mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
                break;
            case emptyPage:
                mContentView.refreView(LoadingPager.LoadResult.EMPTY);
                break;
            case errorPager:
                mContentView.refreView(LoadingPager.LoadResult.ERROR);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.page_bt_connect:
                // Shows the loading page before the retry fetch starts from offset 0.
                mContentView.refreView(LoadingPager.LoadResult.LOADING);
                getFansList(0);
                break;
        }
    }

    @Override
    public void onPullToBottom() {
        // With no rows there is no id to continue from, so nothing is requested.
        if (listData.size() > 0)
            getFansList(listData.get(listData.size() - 1).id);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getFansList(0);
    }

    /**
     * Skipped while listView is still null; otherwise blanks the footer and ends the refresh
     * animation.
     */
    public void cancelLoadMore() {
        if (listView != null) {
            listView.setNotDataFooterText("");
            listView.onRefreshComplete();
        }
    }
}
