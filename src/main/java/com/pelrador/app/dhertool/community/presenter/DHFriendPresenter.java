/*
 * Loads the recommended list for the friend feed. requestFirstPage always asks for page 1, and
 * requestLoadMore asks for the page field inherited from IPresenter. Both errors go to
 * requestDataErroe, so the view cannot tell a first-page failure from a load-more one. Nothing
 * here changes page, so it must be set before requestLoadMore is called.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHFriendPresenter extends IPresenter {
    @Override
    public void requestFirstPage(final IArticalView view) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).getRecommendList(1, new ResultCallback() {
            @Override
            public void finish(Object o) {
                view.requestFirstPageSucess(o);
            }

            @Override
            public void error(Object o) {
                view.requestDataErroe(o);
            }
        });
    }

    @Override
    public void requestLoadMore(final IArticalView view) {
        // This uses whatever value page currently holds; nothing here increments it after a
        // successful load.
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).getRecommendList(page, new ResultCallback() {
            @Override
            public void finish(Object o) {
                view.requestOtherPagePageSucess(o);
            }

            @Override
            public void error(Object o) {
                view.requestDataErroe(o);
            }
        });
    }
}
