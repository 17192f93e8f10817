/*
 * Lists activity articles of one type, taken from the intent, in a pull-to-refresh list wrapped by
 * a LoadingPager that switches between loaded, empty and error views. init loads the first page
 * with offset 0. Pulling down reloads from 0, and reaching the bottom asks for more using the last
 * item's id as the offset. Each response clears or extends dataDetails, which the adapter shares,
 * and then picks the pager view.
 */
package com.pelrador.app.dhertool.community.activity;

import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.adapter.DHCommunityAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表页
 */
public class DHCommuntiyActitiyActivity extends DHBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshListView.OnPullToBottomListener {

    /**
     * Stays -1 when the intent lacks the extra, and then init makes no request.
     */
    private int activityType;

    /**
     * View codes that swithView maps to LoadingPager results.
     */
    private final int sucessPage = 1;
    private final int emptyPage = 2;
    private final int errorPager = 3;
    private LoadingPager mContentView;
    private PullToRefreshListView listView;

    DHCommunityAdapter mAapter;

    /**
     * The adapter holds this same list, so in-place clears and appends appear after
     * notifyDataSetChanged.
     */
    protected List<DHArticleBean.ArticleDataListDetails> dataDetails = new ArrayList<>();



    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_communtiy_actitiy_ui);
        FrameLayout root_view = (FrameLayout) findViewById(R.id.root_view);

        // On the first call a new pager is built; otherwise the existing one is detached first,
        // because a view with a parent cannot be added to another.
        if (mContentView == null) {
            mContentView = new LoadingPager(AppHelper.getContext()) {
                @Override
                public View createLoadedView() {
                    return DHCommuntiyActitiyActivity.this.createLoadedView();
                }

                @Override
                public String createEmptyHint() {
                    return AppHelper.getString(R.string.dh_page_activity_empty);
                }
            };
        } else {
            ViewUtils.removeFromParent(mContentView);
        }

        // The retry button gets this listener, but onClick does nothing for it.
        mContentView.findViewById(R.id.page_bt_connect).setOnClickListener(this);
        mContentView.show();
        root_view.addView(mContentView);
    }

    @Override
    protected void init() {
        activityType = getIntent().getIntExtra("community_activity_type", -1);
        if (activityType != -1) {
            requestData(0);
        }
    }


    /**
     * 封装内容页面
     */
    final View createLoadedView() {
        View contentView = AppHelper.inflateLayout(R.layout.dh_community_content_ui);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
        View refresh_root_view = contentView.findViewById(R.id.refresh_root_view);
        refresh_root_view.setBackgroundColor(AppHelper.getColor2(R.color.white));
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setListViewScrollListener(this);

        mAapter = new DHCommunityAdapter(this, dataDetails, R.layout.dh_community_fans_item_ui);
        listView.setAdapter(mAapter);
        return contentView;
    }

    /***
     * listview滑动到底部时加载更多
     */
    @Override
    public void onPullToBottom() {
        // The last item's id is the offset. For example, a last id of 57 gives requestData(57); an
        // empty list requests nothing.
        if (dataDetails.size() > 0) {
            requestData(dataDetails.get(dataDetails.size() - 1).id);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.page_bt_connect:
                break;
            default:
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        requestData(0);
    }


    private void requestData(final int offset) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).getActivityList(activityType, offset, new ResultCallback() {

            @Override
            public void finish(Object obj) {
                // Offset 0 means a fresh load, so old items are dropped first; any other offset
                // appends.
                if (offset == 0) {
                    dataDetails.clear();
                }
                List<DHArticleBean.ArticleDataListDetails> data= (List<DHArticleBean.ArticleDataListDetails>) obj;
                dataDetails.addAll(data);
                // Empty is judged on the combined list, so a later page with no items still shows
                // success.
                if (dataDetails.size() == 0) {
                    swithView(emptyPage);
                } else {
                    swithView(sucessPage);
                }
                // The adapter is null until createLoadedView has run.
                if (mAapter != null) {
                    mAapter.notifyDataSetChanged();
                }
                cancelLoadMore();
            }

            @Override
            public void error(Object obj) {
                // The error page appears only when nothing is loaded; loaded items stay visible
                // after a failed load-more.
                if (dataDetails.size() == 0) {
                    swithView(errorPager);
                }
                cancelLoadMore();
            }
        });
    }

    /**
     * 停下listView的加载刷新
     */
    public void cancelLoadMore() {
        if (listView != null) {
            // Runs after both success and error so the footer does not stay in its loading state.
            listView.setNotDataFooterText("");
            listView.onLoadMoreComplete();
        }
    }

    /***
     * 根据数据集加载不同的布局文件
     */
    public void swithView(int type) {
        // Codes other than the three page constants are ignored.
        switch (type) {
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

}
