/*
 * Lists the users that a given user follows in a pull-to-refresh list held by a LoadingPager,
 * which shows a loading, content, empty or error page. initView builds the title bar and the
 * pager, and init reads the user id and starts the first fetch. The pager asks createLoadedView
 * for the list when content is shown. Each fetch runs through getAttendList, whose callback
 * updates listData, picks the page through swithView and ends any refresh through cancelLoadMore.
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

public class DHCommunityAttenActivity extends DHBaseActivity implements View.OnClickListener,
        OnRefreshListener<ListView>, PullToRefreshListView.ListViewScrollListener {

    /**
     * Page codes that swithView maps to LoadingPager results; it ignores any other value.
     */
    private final int sucessPage = 1;
    private final int emptyPage = 2;
    private final int errorPager = 3;
    private TextView title_tv;
    private PullToRefreshListView listView;
    private View title_left_view;
    private int userUin;
    private DHHomePageApi dhHomePageApi;
    private LoadingPager mContentView;
    /**
     * Handed to the adapter by reference, so it is changed in place and the change is then
     * announced with notifyDataSetChanged.
     */
    List<DHCommunityHomePageFansBean.DHFans> listData = new ArrayList<>();
    DHCommunityHomepageFansAdapter mAapter;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_community_loading_view_ui);
        FrameLayout container = (FrameLayout) findViewById(R.id.community_loading_page);
        title_tv = (TextView) findViewById(R.id.tv_title_bar_title);
        title_left_view = findViewById(R.id.ib_title_bar_left);
        title_tv.setText(R.string.DH_community_homepage_attents);
        title_left_view.setVisibility(View.VISIBLE);
        title_left_view.setOnClickListener(this);
        // A reused pager is detached first, because adding a view that still has a parent throws.
        if (mContentView == null) {
            mContentView = new LoadingPager(AppHelper.getContext()) {
                @Override
                public View createLoadedView() {
                    return DHCommunityAttenActivity.this.createLoadedView();
                }

                @Override
                public String createEmptyHint() {
                    return AppHelper.getString(R.string.dh_page_attend_user_empty);
                }
            };
        } else {
            ViewUtils.removeFromParent(mContentView);
        }
        container.addView(mContentView);
        mContentView.show();
        // The retry button is looked up inside the pager, so this lookup must run after the pager
        // exists.
        mContentView.findViewById(R.id.page_bt_connect)
                .setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Defaults to 0 when the extra is missing.
        userUin = getIntent().getIntExtra("userUin", 0);
        dhHomePageApi = new DHHomePageApi(this);
        getAttendList(0);
    }

    /**
     * An offset of 0 means a fresh load; any other value is the id of the last loaded item, as
     * sent by onPullToBottom.
     */
    public void getAttendList(final int offset) {
        dhHomePageApi.getAttendList(userUin, offset, new ResultCallback() {
            @Override
            public void finish(Object object) {
                // A fresh load replaces the list: with 20 items shown and 5 returned, the list
                // then holds 5.
                if (offset == 0) {
                    listData.clear();
                }
                List<DHCommunityHomePageFansBean.DHFans> list = (List<DHCommunityHomePageFansBean.DHFans>) object;
                listData.addAll(list);
                // Decided on the whole list, so an empty extra page keeps the content view when
                // earlier items exist.
                if (listData.size() == 0) {
                    swithView(emptyPage);
                } else {
                    swithView(sucessPage);
                }
                // Null until the pager has built the loaded view.
                if (mAapter != null) {
                    mAapter.notifyDataSetChanged();
                }
                cancelLoadMore();
            }

            @Override
            public void error(Object object) {
                // A failure leaves shown items in place and switches to the error page only when
                // nothing is loaded.
                if (listData.size() == 0) {
                    swithView(errorPager);
                }
                cancelLoadMore();
            }
        });
    }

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
                mContentView.refreView(LoadingPager.LoadResult.LOADING);
                getAttendList(0);
                break;
        }
    }

    @Override
    public void onPullToBottom() {
        // Needs at least one item to take a cursor from; with a last item id of 57 it requests
        // offset 57.
        if (listData.size() > 0) {
            getAttendList(listData.get(listData.size() - 1).id);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getAttendList(0);
    }

    /**
     * Does nothing before createLoadedView has created listView; otherwise clears the footer text
     * and stops the refresh indicator.
     */
    public void cancelLoadMore() {
        if (listView != null) {
            listView.setNotDataFooterText("");
            listView.onRefreshComplete();
        }
    }

}
