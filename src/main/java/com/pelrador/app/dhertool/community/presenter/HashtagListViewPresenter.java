/*
 * Requests one page of the recommended article list and hands it to an IListView. Page 1 counts as
 * the first page and any other number as a further page, and failures are forwarded as errors.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.IListView;
import com.pelrador.app.dhertool.util.AppHelper;

public class HashtagListViewPresenter {

    IListView hashtagListView;

    public HashtagListViewPresenter(IListView hashtagListView) {
        this.hashtagListView = hashtagListView;
    }

    public void requesData(final int page){
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).getRecommendArticleLittleList(page, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // Pages start at 1 here, unlike the offset 0 used by DHPraiseUserPresenter. For
                // example, page 2 goes to requestOtherPageDataSucess.
                if (page == 1) {
                    hashtagListView.requestFirstPageDataSucess(obj);
                }else {
                    hashtagListView.requestOtherPageDataSucess(obj);
                }

            }

            @Override
            public void error(Object obj) {
                hashtagListView.requestDataError(obj);
            }
        });
    }
}
