/*
 * Lists the articles of one hashtag activity in a staggered grid that can be pulled down to
 * refresh. initData reads the name and id from the intent, sets up the presenter and a custom
 * title, and asks for the first page. The presenter answers through the IArticalView callbacks. A
 * first page replaces the list and picks the loaded or empty state, later pages are appended, and
 * an error shows the error state only while nothing is listed. The adapter holds the same list
 * object, so changing the list and calling notifyDataSetChanged updates the grid.
 */
package com.pelrador.app.dhertool.community.activity;

import android.view.View;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshGridView;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshStaggeredGridView;
import com.pelrador.app.dhertool.community.adapter.DHHashtagGridAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.presenter.DHHashtagActivityPresenter;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.etsy.android.grid.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class DHCommunityHomePageArticalThumActivity extends DHCommunityBaseActivity implements PullToRefreshBase.OnRefreshListener, PullToRefreshGridView.GridViewScrollListener,
        PullToRefreshStaggeredGridView.OnStaggeredPullToBottomListener, IArticalView {
    private PullToRefreshStaggeredGridView pullToRefreshGridView;
    private DHHashtagGridAdapter mAapter;
    private List<DHArticleBean.ArticleDataListDetails> articalListDetails = new ArrayList<DHArticleBean.ArticleDataListDetails>();
    private DHHashtagActivityPresenter presenter = new DHHashtagActivityPresenter();
    private String topNickName;
    private int typeId;


    @Override
    public void initData() {
        topNickName = getIntent().getStringExtra("community_hashtag_artical_data_name");
        // When the id extra is missing, -1 is passed to the presenter.
        typeId = getIntent().getIntExtra("community_hashtag_artical_data_id", -1);
        presenter.setActivityType(typeId);
        View view = AppHelper.inflateLayout(R.layout.dh_hash_title_two);
        TextView titleDesc = (TextView) view.findViewById(R.id.tv_title_bar_title_desc);
        TextView type = (TextView) view.findViewById(R.id.tv_title_bar_title_type);
        titleDesc.setText(AppHelper.getString(R.string.dh_activity));
        // The name extra is expected to be present. Every '#' is removed, so "#travel" is shown as
        // "travel".
        type.setText(topNickName.replace("#", ""));
        setCommonTitle(view);
        // 0 is passed for the right side, so only the back icon on the left takes an image.
        setShowBarIcon(R.drawable.dm__nav_back, 0);
        presenter.requestFirstPage(this);
    }

    @Override
    public String createEmptyHint() {
        return AppHelper.getString(R.string.dh_page_activity_empty);
    }

    @Override
    protected View createLoadedView() {
        pullToRefreshGridView = new PullToRefreshStaggeredGridView(AppHelper.getContext());
        pullToRefreshGridView.setBackgroundColor(AppHelper.getColor2(R.color.DM_color_E7E7E7));
        // Pulling only works from the top. Extra pages come through onPullToBottom instead.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter gets the same list instance the callbacks change, plus the name and the
        // presenter.
        mAapter = new DHHashtagGridAdapter(this, articalListDetails, topNickName, AppHelper.getString(R.string.dh_activity), presenter);
        pullToRefreshGridView.setAdapter(mAapter);
        ((StaggeredGridView)pullToRefreshGridView.getRefreshableView()).setId(R.id.pull_refresh_list);
        pullToRefreshGridView.setListViewScrollListener(this);
        pullToRefreshGridView.setOnRefreshListener(this);
        return pullToRefreshGridView;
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
        // The pager shows the loading state before the first page is asked for again.
        swithStateView(LoadingPager.LoadResult.LOADING);
        presenter.requestFirstPage(this);

    }

    @Override
    public void onPullToBottom() {

        presenter.requestLoadMore(DHCommunityHomePageArticalThumActivity.this);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        presenter.requestFirstPage(this);
    }

    @Override
    public void requestFirstPageSucess(Object object) {
        // Clearing first makes a refresh replace the old items instead of adding to them.
        articalListDetails.clear();
        articalListDetails.addAll((List) object);
        // An empty first page shows the empty state and its hint text.
        if (articalListDetails.size() > 0) {
            swithStateView(LoadingPager.LoadResult.SUCCEED);
        } else {
            LoadingPager.LoadResult result = LoadingPager.LoadResult.LOADING;
            swithStateView(LoadingPager.LoadResult.EMPTY);
        }
        // The adapter only exists once the pager has built the loaded view, so it may still be
        // null here.
        if (mAapter != null) {
            mAapter.notifyDataSetChanged();

        }
        cancelLoadMore();
    }

    @Override
    public void requestOtherPagePageSucess(Object object) {
        // Later pages are added to the end of the items already shown.
        articalListDetails.addAll((List) object);
        mAapter.notifyDataSetChanged();
        cancelLoadMore();
    }

    @Override
    public void requestDataErroe(Object object) {

        // When items are already listed, a failed refresh or load-more keeps them on screen and
        // only stops the spinner.
        if (articalListDetails.size() == 0) {
            swithStateView(LoadingPager.LoadResult.ERROR);
        }
        cancelLoadMore();
    }

    /**
     * Runs after every result, success or failure. It ends the refresh spinner and clears the
     * footer text.
     */
    public void cancelLoadMore() {
        if (pullToRefreshGridView != null) {
            pullToRefreshGridView.onRefreshComplete();
            pullToRefreshGridView.setNotDataFooterText("");
        }
    }
}
