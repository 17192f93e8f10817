/*
 * Loads the "latest" article tab from three places: a cached list stored under one key for a fast
 * first display, page 1 from the network for a full load or a pull-down, and the shared page
 * counter for load-more. Results go through the base class's refre helpers, which add to
 * dataDetails and advance page after each success.
 */
package com.pelrador.app.dhertool.community.fragment;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.view.LoadingPager;

import java.util.List;

public class DHCommunityContentLastest extends DHCommunityGeneralFragment {
    // 最新不使用数据库

    @Override
    public void getCacheData() {
        DHCommunityAPIManger.getInstance(mActivity).getCache("dhcommunitycontentupdate", new ResultCallback() {
            @Override
            public void finish(Object info) {
                // refreCacheData clears the list first, so the cached items replace whatever was
                // shown.
                refreCacheData((List<DHArticleBean.ArticleDataListDetails>) info);
            }

            @Override
            public void error(Object info) {
            }
        });

    }

    @Override
    public void getDataFromNet() {
        DHCommunityAPIManger.getInstance(mActivity).requesCommunityContentLastest(1, new ResultCallback() {
            @Override
            public void finish(Object info) {
                // 清空数据 可能是缓存
                dataDetails.clear();
                refreNetData((List<DHArticleBean.ArticleDataListDetails>) info);
            }

            @Override
            public void error(Object info) {
                // When info is null and nothing is listed, the EMPTY page is shown.
                refreNetDataError(info, LoadingPager.LoadResult.EMPTY);
            }
        });
    }

    @Override
    public void pullDownRefresh() {
        DHCommunityAPIManger.getInstance(mActivity).requesCommunityContentLastest(1, new ResultCallback() {

            @Override
            public void finish(Object info) {
                // refrePullDownRefreshData resets page to 1 and refre raises it to 2, so the next
                // load-more asks for page 2.
                refrePullDownRefreshData((List<DHArticleBean.ArticleDataListDetails>) info);
            }

            @Override
            public void error(Object info) {
                if (item_mListView != null)
                    item_mListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void loadingMore() {
        // page only advances on success, so after an error the same page is requested again next
        // time.
        DHCommunityAPIManger.getInstance(mActivity).requesCommunityContentLastest(page, new ResultCallback() {

            @Override
            public void finish(Object info) {
                refreLoadMoreRefreshData((List<DHArticleBean.ArticleDataListDetails>) info);
            }

            @Override
            public void error(Object info) {
                cancelLoadMore();
            }
        });
    }
}
