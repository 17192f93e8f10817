/*
 * Forwards article-detail, like and unlike requests for an article id to the shared community API
 * manager. Each outcome goes back to the matching callback on the view given at construction.
 * Likes and unlikes share praiseError for failures, so that callback alone cannot tell which
 * request failed. Calls carry no state between them, so they can be issued in any order.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.IArticalDetailsView;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHArticalDetailsPresenter {
    /**
     * Every callback dereferences this without a check, so it must not be null when a reply
     * arrives.
     */
    IArticalDetailsView detailsView;

    public DHArticalDetailsPresenter(IArticalDetailsView view) {
        detailsView = view;
    }

    public void requestArticalData(int articalId) {
        // The reply object is passed to the view untouched; the view is responsible for casting it
        // to the expected type.
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).articleDetail(articalId, new ResultCallback() {
            @Override
            public void finish(Object o) {
                detailsView.requestDataSucess(o);
            }

            @Override
            public void error(Object o) {
                detailsView.requestDataError(o);
            }
        });
    }

    public void requestPraise(int articalId) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requestPraiseArticle(articalId, new ResultCallback() {
            @Override
            public void finish(Object o) {
                detailsView.requestPraiseSucess(o);
            }

            @Override
            public void error(Object o) {
                detailsView.praiseError(o);
            }
        });
    }

    public void cancelPraise(int articalId) {
        // A successful unlike goes to its own callback, but its failure reuses praiseError from
        // the like path.
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requestCancelPraiseArticle(articalId, new ResultCallback() {
            @Override
            public void finish(Object o) {
                detailsView.canclePraiseSucess(o);
            }

            @Override
            public void error(Object o) {
                detailsView.praiseError(o);
            }
        });
    }
}
