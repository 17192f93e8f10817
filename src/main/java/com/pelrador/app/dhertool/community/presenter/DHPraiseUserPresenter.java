/*
 * Fetches the users who praised an article, one offset at a time, and routes the result to an
 * IListView. Offset 0 counts as the first page, any other offset as a further page, and a null
 * result or a failure counts as an error.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.IListView;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHPraiseUserPresenter {


    IListView iListView;

    public DHPraiseUserPresenter(IListView iListView) {
        this.iListView = iListView;
    }


    public void requestPraiseData(int articleId, final int offset){
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).getArticalPraiseUserList(articleId, offset, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                // A finished request with a null result is still reported through
                // requestDataError.
                if (obj == null){
                    iListView.requestDataError(obj);
                }else {
                    // offset is final, so the callback sees this request's value. For example,
                    // offset 20 goes to requestOtherPageDataSucess.
                    if (0 == offset){
                        iListView.requestFirstPageDataSucess(obj);
                    }else {
                        iListView.requestOtherPageDataSucess(obj);
                    }
                }
            }

            @Override
            public void error(Object obj) {
                iListView.requestDataError(obj);
            }
        });
    }
}
