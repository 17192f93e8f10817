/*
 * Supplies the recommended-articles list to the inherited community fragment. It builds its own
 * loaded view: a list that is pulled from the start, with scroll and refresh events sent back to
 * this fragment. Data comes from a named cache and from requesRecommendArticleList. First load and
 * pull-down ask for page 1, and load-more uses the inherited page counter. ImageOnClickListener
 * opens the activity page with the id from data that matches the clicked root.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.content.Intent;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.DHCommuntiyActitiyActivity;
import com.pelrador.app.dhertool.community.bean.DHActivityTypeBean;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.List;

public class DHCommunityRecommFragment extends DHCommunityGeneralFragment {

    private List<DHActivityTypeBean.ActivityType> data;

    /**
     * Only the list and its listeners are set up here; the fragment itself receives the
     * pull-to-refresh and scroll callbacks.
     */
    @Override
    protected View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_community_content_ui);
        item_mListView = view.findViewById(R.id.pull_refresh_list);
        item_mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        item_mListView.setListViewScrollListener(this);
        item_mListView.setOnRefreshListener(this);
        return view;
    }

    /**
     * Cached rows go to refreCacheData; a cache error is ignored and the screen is left as it is.
     */
    @Override
    public void getCacheData() {
        // 获取本地缓存数据
        DHCommunityAPIManger.getInstance(mActivity).getCache("dhcommunityrecomm" + "", new ResultCallback() {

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
        getListArticalData();
    }

    @Override
    public void pullDownRefresh() {
        // 下拉更新最新的文章
        DHCommunityAPIManger.getInstance(mActivity).requesRecommendArticleList(1, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                refrePullDownRefreshData((List<DHArticleBean.ArticleDataListDetails>) obj);
            }

            // A failed pull-down only ends the refresh animation and leaves the list unchanged.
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
        DHCommunityAPIManger.getInstance(mActivity).requesRecommendArticleList(page, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // Load-more is ended on both success and error, after any new rows are added.
                refreLoadMoreRefreshData((List<DHArticleBean.ArticleDataListDetails>) obj);
                cancelLoadMore();
            }

            @Override
            public void error(Object obj) {
                cancelLoadMore();
            }
        });
    }

    public void getListArticalData() {
        DHCommunityAPIManger.getInstance(mActivity).requesRecommendArticleList(1, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // Clearing first makes page 1 replace the shown rows instead of adding to them.
                dataDetails.clear();
                refreNetData((List<DHArticleBean.ArticleDataListDetails>) obj);
            }

            @Override
            public void error(Object obj) {
                // With no cached rows to fall back on, a failure is reported with the EMPTY
                // result.
                refreNetDataError(obj, LoadingPager.LoadResult.EMPTY);
            }
        });
    }

    /**
     * 跳转到活动页面
     */
    class ImageOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mActivity, DHCommuntiyActitiyActivity.class);
            // Roots 1 to 4 map to indices 0 to 3, so data must hold an entry at the index of the
            // clicked root; any other view id starts the page without the extra.
            switch (v.getId()) {
                case R.id.activity_root_1:
                    intent.putExtra("community_activity_type", data.get(0).id);
                    break;
                case R.id.activity_root_2:
                    intent.putExtra("community_activity_type", data.get(1).id);
                    break;
                case R.id.activity_root_3:
                    intent.putExtra("community_activity_type", data.get(2).id);
                    break;
                case R.id.activity_root_4:
                    intent.putExtra("community_activity_type", data.get(3).id);
                    break;
            }
            startActivity(intent);
        }
    }

}
