/*
 * Builds the recommended tab of the community home: a pull-to-refresh staggered grid of articles
 * with a header that holds an auto-scrolling banner pager and a horizontal hashtag row. Loading
 * runs as a chain of DHHomeRecommPresenter callbacks: banner data first, then the hashtag list,
 * then the first article page. The error callback of each early step still moves on to the next
 * step, so the article request is made however the earlier steps end. The three LinkedList fields
 * are given to their adapters and refilled in place. An EventBus code 9 scrolls the grid to the
 * top, or starts a refresh if it is already there.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshStaggeredGridView;
import com.pelrador.app.dhertool.community.activity.DHHashtagListActivity;
import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.community.adapter.DHCommunityRecyclerViewAdapter;
import com.pelrador.app.dhertool.community.adapter.DHHashtagGridAdapter;
import com.pelrador.app.dhertool.community.adapter.MockPagerAdapter;
import com.pelrador.app.dhertool.community.bean.DHActivityTypeBean;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
import com.pelrador.app.dhertool.community.bean.DHHostListBean;
import com.pelrador.app.dhertool.community.presenter.DHHomeRecommPresenter;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.community.view.infiniteviewpager.InfiniteViewPager;
import com.pelrador.app.dhertool.community.view.infiniteviewpager.indicator.CirclePageIndicator;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.upload.DHUploadService;
import com.etsy.android.grid.StaggeredGridView;

import de.greenrobot.event.EventBus;

import java.util.LinkedList;
import java.util.List;

/**首页推荐*/
public class DHCommunityHomeRecommFragment extends DHCommunityBaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener, PullToRefreshStaggeredGridView.OnStaggeredPullToBottomListener,IArticalView,IHomeRecommView{

    /*ViewPage滚动多图头部显示*/
    private List<DHActivityTypeBean.ActivityType> headDatas = new LinkedList<>();
    /**
     * Stays null when there are no banner items at build time; getHeadDataSucess checks for null
     * before it notifies.
     */
    private MockPagerAdapter viewPagerAdapter;
    private View viewPageRootView;

    /*话题列表*/
    private View hashtagRootView;
    private RecyclerView mHaghtagListview;
    private List<DHHostListBean.HostListItem> hostListDdatas = new LinkedList<>();
    private DHCommunityRecyclerViewAdapter communityRecyclerViewAdapter;

    /*瀑布流*/
    private PullToRefreshStaggeredGridView mPullGridView;
    private DHHashtagGridAdapter hashtagGridAdapter;
    private List<DHArticleBean.ArticleDataListDetails> hostDanmoDatas = new LinkedList<>();
    /**
     * True from a pull refresh until the first article page or an error comes back; topAndRefresh
     * returns early while it is set, so a second refresh is not started.
     */
    private boolean isRefreing;
    DHHomeRecommPresenter recommPresenter = new DHHomeRecommPresenter();

    @Override
    protected View createLoadedView() {
        // Inflates the page and a separate header layout. The header roots are looked up first
        // because the init calls hide them when their lists are empty. initPullGridView must run
        // before initGridView, which adds the header to the grid created there and sets the
        // adapter built there.
        View view = AppHelper.inflateLayout(R.layout.dh_community_index_home_recommend_ui);
        View headView = AppHelper.inflateLayout(R.layout.dh_community_index_home_recommend_gridview_head_ui);
        hashtagRootView = headView.findViewById(R.id.home_recommand_hashtag_all);
        viewPageRootView = headView.findViewById(R.id.home_recommand_view_root);
        initHeadViewPage(headView);
        initPullGridView(view);
        initGridView(headView);
        initHashtagListView(headView);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public String createEmptyHint() {
        return null;
    }

    /**初始化话题轮播*/
    private void initHeadViewPage(View headView) {
        // Sets up the banner only when items are already present when the view is built; otherwise
        // the banner root is hidden and viewPagerAdapter stays null.
        if (headDatas.size()>0){
            InfiniteViewPager viewPager = (InfiniteViewPager) headView.findViewById(R.id.home_recommend_head_vp);
            CirclePageIndicator circlePageIndicator = (CirclePageIndicator) headView.findViewById(R.id.indicator);
            viewPagerAdapter = new MockPagerAdapter(mActivity);
            viewPagerAdapter.setDataList(headDatas);
            viewPager.setAdapter(viewPagerAdapter);
            circlePageIndicator.setViewPager(viewPager);
            viewPager.startAutoScroll(2000);
            RelativeLayout viewRootLayout = (RelativeLayout) headView.findViewById(R.id.home_recommand_view_root);
            ViewGroup.LayoutParams layoutParams = viewRootLayout.getLayoutParams();
            // Sizes the banner to the full screen width at a 32:13 ratio; for example, a 1080 px
            // wide screen gives 1080/32*13 = 438.75, which is cut to 438 px.
            layoutParams.height = (int) ((ScreenUtils.getScreenWidth(mActivity)/32f)*13f);
            layoutParams.width = ScreenUtils.getScreenWidth(mActivity);
            viewRootLayout.setLayoutParams(layoutParams);
        }else{
            viewPageRootView.setVisibility(View.GONE);
        }
    }
    /*初始化话题列表*/
    private void initHashtagListView(View headView){
        mHaghtagListview = (RecyclerView)headView.findViewById(R.id.community_index_recommend_hlistview);
        // With no hashtags, both the title row and the list are hidden, and the "all" row gets no
        // click listener.
        if (hostListDdatas.size() == 0){
            hashtagRootView.setVisibility(View.GONE);
            mHaghtagListview.setVisibility(View.GONE);
        }else{
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppHelper.getContext(), LinearLayoutManager.HORIZONTAL, false);
            communityRecyclerViewAdapter = new DHCommunityRecyclerViewAdapter(mActivity, hostListDdatas);
            mHaghtagListview.setAdapter(communityRecyclerViewAdapter);
            mHaghtagListview.setLayoutManager(linearLayoutManager);
            hashtagRootView.setOnClickListener(this);
        }
    }
    private void initGridView(View headView) {
        ((StaggeredGridView) mPullGridView.getRefreshableView()).addHeaderView(headView);
        mPullGridView.setAdapter(hashtagGridAdapter);
    }
    /*初始化下拉刷新*/
    private void initPullGridView(View view) {
        mPullGridView = (PullToRefreshStaggeredGridView) view.findViewById(R.id.community_index_recommend_gv);
        // Only the pull-down gesture refreshes; reaching the bottom is reported through
        // onPullToBottom by the scroll listener set below.
        mPullGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullGridView.setOnRefreshListener(this);
        mPullGridView.setScrollingWhileRefreshingEnabled(true);
        mPullGridView.setListViewScrollListener(this);
        // The adapter gets the same hostDanmoDatas list that the callbacks clear and refill, and
        // it also gets the presenter.
        hashtagGridAdapter = new DHHashtagGridAdapter(mActivity, hostDanmoDatas,AppHelper.getString(R.string.DH_community_recommend_danmo),null,recommPresenter);
    }
    @Override
    public void initData() {
        /* 加重试功能 */
        View viewById = mContentView.findViewById(R.id.page_bt_connect);
        // Retry button of the loading pager's error view; its clicks are handled in onClick under
        // page_bt_connect.
        viewById.setOnClickListener(this);
    }
    @Override
    protected void lazyLoad() {
        // isPrepared is cleared after the first load, so later visibility changes do not fetch
        // again; after that, reloads come only from pull, retry and the code 9 event.
        if (!isPrepared || !isVisible) {
            return;
        }
        isPrepared = false;
        getDataFromNet();
    }
    private void getDataFromNet() {
        /**多图轮播数据*/
        recommPresenter.geHeadData(this);
    }

    @Override
    public void getHeadDataSucess(Object data) {
        // Replaces the banner items in place so the adapter's list reference stays valid, then
        // starts the hashtag request as the second step of the chain.
        headDatas.clear();
        headDatas.addAll((List<DHActivityTypeBean.ActivityType>) data);
        /**热门话题数据*/
        recommPresenter.geHosList(this,0);
        if (viewPagerAdapter!=null){
            viewPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getHeadDataError(Object data) {
        // A failed banner request still continues the chain, so the hashtag and article data load.
        recommPresenter.geHosList(this,0);
    }

    @Override
    public void getHostListSucess(Object data) {
        // Refills the hashtag list in place and then requests the first article page, the last
        // step of the chain.
        hostListDdatas.clear();
        hostListDdatas.addAll((List<DHHostListBean.HostListItem>)data);
        //文章流
        recommPresenter.requestFirstPage(this);
        if (communityRecyclerViewAdapter!=null){
            communityRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getHostListError(Object data) {
        // Moves on to the article stream even when the hashtag request fails.
        recommPresenter.requestFirstPage(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_recommand_hashtag_all://热门话题
                Intent intent = new Intent(mActivity,DHHashtagListActivity.class);
                startActivity(intent);
                break;
            case R.id.page_bt_connect://重试
                // Puts the loading pager back into its refresh state and restarts the whole chain
                // from the banner request.
                mContentView.refreView(LoadingPager.LoadResult.REFRESH);
                recommPresenter.geHeadData(this);
                break;
        }
    }

    /**
     * Ends the pull animation and blanks the footer text; the null check covers calls made before
     * the view exists.
     */
    private void refreshComplete(){
        if (mPullGridView != null){
            mPullGridView.onRefreshComplete();
            mPullGridView.setNotDataFooterText("");
        }
    }
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Each pull refresh also starts DHUploadService before it reloads.
        mActivity.startService(new Intent(mActivity,DHUploadService.class));

        isRefreing = true;
        // The reload starts 500 ms later and runs the full banner, hashtag, article chain;
        // isRefreing stays true until the article step answers.
        AppHelper.postDelayed2(new Runnable() {
            @Override
            public void run() {
                /**多图轮播数据*/
                recommPresenter.geHeadData(DHCommunityHomeRecommFragment.this);
            }
        }, 500);
    }

    @Override
    public void onPullToBottom() {
        recommPresenter.requestLoadMore(this);
    }

    @Override
    public void requestFirstPageSucess(Object data) {
        // A first page replaces the article list and switches the loading pager to its loaded
        // content.
        isRefreing = false;
        /**文章流*/
        hostDanmoDatas.clear();
        hostDanmoDatas.addAll((List<DHArticleBean.ArticleDataListDetails>)data);
        refreshComplete();
        /**加载成功*/
        mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
        if (hashtagGridAdapter != null){
            hashtagGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestOtherPagePageSucess(Object data) {
        // Later pages are appended. isRefreing is not changed here because load-more never sets
        // it.
        hostDanmoDatas.addAll((List<DHArticleBean.ArticleDataListDetails>)data);
        if (hashtagGridAdapter != null){
            hashtagGridAdapter.notifyDataSetChanged();
        }
        refreshComplete();
    }

    @Override
    public void requestDataErroe(Object data) {
        isRefreing = false;
        // The error page is shown only when there is nothing to display; if articles are already
        // loaded they stay, and only the pull state ends.
        if (hostDanmoDatas.size() == 0){
            mContentView.refreView(LoadingPager.LoadResult.ERROR);
        }
        refreshComplete();
    }

    private void topAndRefresh() {
        if (isRefreing) {
            return;
        }
        if (!isVisible) return;
        if (mPullGridView == null) return;
        if (hashtagGridAdapter == null) return;
        // Reads the grid child at the first visible position; if that child sits at top 0, the
        // grid is treated as already at the top.
        View c = ((StaggeredGridView) mPullGridView.getRefreshableView()).getChildAt(
                ((StaggeredGridView) mPullGridView.getRefreshableView()).getFirstVisiblePosition());
        hashtagGridAdapter.notifyDataSetChanged();

        // At the top, code 9 starts a pull refresh; anywhere else, it ends any refresh state and
        // jumps the grid back to the top.
        if (c != null && c.getTop() == 0) {
            mPullGridView.setRefreshing(true);
        } else {
            refreshComplete();
            ((StaggeredGridView) mPullGridView.getRefreshableView()).resetToTop();
        }
    }

    /**
     * EventBus calls this on the main thread once createLoadedView has registered the fragment.
     * Only code 9 is handled; DHCommunityIndexHomeFragment posts it when it receives code 8 while
     * visible.
     */
    public void onEventMainThread(final DHEventBusCode event) {
        switch (event.getCode()) {
            case 9:
                topAndRefresh();
                break;
        }
    }
}
