/*
 * Feeds the recommend home screen from the community API in three parts: header activity types, a
 * hashtag hot list for a chosen type, and a paged article list. Each call forwards the result to
 * the matching success or error method on the view. Paging inherits the base presenter's cursor:
 * the first page is requested with 0 and load-more with offsetId.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.community.fragment.IHomeRecommView;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHHomeRecommPresenter extends IPresenter {

    public void geHeadData(final IHomeRecommView view) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requestActivityType(new ResultCallback() {
            @Override
            public void finish(Object object) {
                view.getHeadDataSucess(object);
            }

            @Override
            public void error(Object object) {
                view.getHeadDataError(object);
            }
        });

    }

    /**
     * typed is passed to requestHashtagHotlist unchanged, so its allowed values are set by that
     * API.
     */
    public void geHosList(final IHomeRecommView view, int typed) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requestHashtagHotlist(typed, new ResultCallback() {
            @Override
            public void finish(Object object) {
                view.getHostListSucess(object);
            }

            @Override
            public void error(Object object) {
                view.getHostListError(object);
            }
        });
    }


    @Override
    public void requestFirstPage(final IArticalView view) {
        // Always starts from cursor 0, so calling it again reloads the first page rather than
        // continuing.
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requesHostDanmoArticleList(0, new ResultCallback() {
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
        // The cursor comes from the inherited offsetId, so load-more depends on that field having
        // been set after an earlier page.
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requesHostDanmoArticleList(offsetId, new ResultCallback() {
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
}
