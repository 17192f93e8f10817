/*
 * Loads the activity list for one activity type, using fields inherited from IPresenter.
 * requestFirstPage always requests offset 0. requestLoadMore uses the inherited id as its offset,
 * so id must already be set from earlier results. Successful results go through the base class
 * helpers, and both errors reach the view's requestDataErroe.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * 描述：加载activity
 */

public class DHHashtagActivityPresenter extends IPresenter {


    @Override
    public void requestFirstPage(final IArticalView view) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext())
                .getActivityList(activityType, 0, new ResultCallback() {
                    @Override
                    public void finish(Object o) {
                        // Success goes through the inherited helper instead of straight to the
                        // view, unlike the friend presenter.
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
                .getActivityList(activityType, id, new ResultCallback() {
                    @Override
                    public void finish(Object o) {
                        requestOtherPageSucess(view, o);
                    }

                    @Override
                    public void error(Object o) {
                        view.requestDataErroe(o);
                    }
                });

    }
}
