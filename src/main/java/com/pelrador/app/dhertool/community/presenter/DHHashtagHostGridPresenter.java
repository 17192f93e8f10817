/*
 * Loads one hashtag's article pages, keyed by the inherited topciName, from the community API's
 * recommend list and passes each result to a view. requestFirstPage and requestLoadMore send
 * results through the base class's page handlers. requestFirstPage1 unpacks the list itself for a
 * grid view. The first page is always requested with cursor 0, and load-more requests send the
 * stored offsetId.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.community.activity.IHashtagGridView;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.List;

public class DHHashtagHostGridPresenter extends IPresenter {
    @Override
    public void requestFirstPage(final IArticalView view) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requestRecommendArticleList(topciName, 0, new ResultCallback() {
            @Override
            public void finish(Object object) {
                requestFirstPageSucess(view, object);
            }

            @Override
            public void error(Object object) {
                view.requestDataErroe(object);
            }
        });
    }

    @Override
    public void requestLoadMore(final IArticalView view) {
        // Uses the stored offsetId as the cursor, so the next page continues from the last article
        // recorded there.
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requestRecommendArticleList(topciName, offsetId, new ResultCallback() {
            @Override
            public void finish(Object object) {
                requestOtherPageSucess(view, object);
            }

            @Override
            public void error(Object object) {
                view.requestDataErroe(object);

            }
        });
    }

    public void requestFirstPage1(final IHashtagGridView view) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requestRecommendArticleList(topciName, 0, new ResultCallback() {
            @Override
            public void finish(Object object) {
                // Only a List result is handled; any other result reaches neither
                // getFirstHostSucess nor getHostError.
                if (object != null && object instanceof List) {
                    page = 2;
                    List<DHArticleBean.ArticleDataListDetails> bean = (List<DHArticleBean.ArticleDataListDetails>) object;

                    // On an empty list, page is still set to 2, but id and offsetId keep their
                    // earlier values. Example: with three articles, offsetId becomes the third
                    // article's id, so the next load-more starts after it.
                    if (!bean.isEmpty()) {
                        id = bean.get(bean.size() - 1).articleExt.attr.activityId;

                        offsetId = bean.get(bean.size() - 1).id;
                    }

                    view.getFirstHostSucess(bean);
                }

            }

            @Override
            public void error(Object object) {

                view.getHostError(object);

            }
        });
    }
}
