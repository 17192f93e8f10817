/*
 * Loads pages of messages for an IArticalView through DHCommunityAPIManger and forwards each
 * result or failure to the view unchanged. The first page is requested at offset 0, and later
 * pages use the offsetId inherited from IPresenter.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHMessagePresenter extends IPresenter{


    @Override
    public void requestFirstPage(final IArticalView view) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).getMessage(0, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                view.requestFirstPageSucess(obj);
            }

            @Override
            public void error(Object obj) {
                view.requestDataErroe(obj);
            }
        });
    }


    @Override
    public void requestLoadMore(final IArticalView view) {
        // offsetId is not updated here. It comes from setOffsetId or from IPresenter's success
        // handlers, so one of these must run between pages, or the same offset is requested again.
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).getMessage(offsetId, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                view.requestOtherPagePageSucess(obj);
            }

            @Override
            public void error(Object obj) {
                view.requestDataErroe(obj);
            }
        });
    }
}
