/*
 * Loads the newest articles for the topic held in the inherited topciName field. requestFirstPage
 * requests offset 0, and requestLoadMore continues from the inherited offsetId. Successful results
 * pass through the base class helpers, and both errors go to the view's requestDataErroe.
 * topciName and offsetId must be set before the calls that read them.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * 描述：加载文章
 */

public class DHHashtagArticalPresenter extends IPresenter {

    @Override
    public void requestFirstPage(final IArticalView view) {
        // Offset 0 starts the topic's newest list from the beginning, whatever offsetId currently
        // holds.
        DHCommunityAPIManger.getInstance(AppHelper.getContext())
                .requestNewestArticleList(topciName, 0, new ResultCallback() {
                    @Override
                    public void finish(Object o) {
                        requestFirstPageSucess(view, o);
                    }

                    @Override
                    public void error(Object o) {
                        view.requestDataErroe(o);
                    }
                });
    }

    @Override
    public void requestLoadMore(final IArticalView view) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext())
                .requestNewestArticleList(topciName, offsetId, new ResultCallback() {
                    @Override
                    public void finish(Object o) {
                        // Later pages go through the base class's other-page helper, which is kept
                        // apart from the first-page path.
                        requestOtherPageSucess(view, o);
                    }

                    @Override
                    public void error(Object o) {
                        view.requestDataErroe(o);
                    }
                });
    }
}
