/*
 * Fetches the newest articles for the hashtag in topciName, one page at a time, and passes each
 * page to an IArticalView. Each reply is a wrapper holding the article list and a count. The count
 * is kept in newestNum and the list goes to the base class's first-page or later-page handler. The
 * first page is requested with cursor 0, and later pages use the stored offsetId.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.community.bean.DHNewestHashtagArticleBean;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHHashtagNewsGridPresenter extends IPresenter {
    /**
     * Overwritten with bean.num on every non-null reply, whether it came from the first page or
     * from load-more, so it always reflects the most recent response.
     */
    public  int newestNum ;

    @Override
    public void requestFirstPage(final IArticalView view) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requestNewestArticleList(topciName, 0, new ResultCallback() {
            @Override
            public void finish(Object object) {
                // A null reply is reported to the view as an error with a null argument, the same
                // path a failed request takes.
                if (object!=null){
                    DHNewestHashtagArticleBean.NewestHashtagArticleBean bean   =  (DHNewestHashtagArticleBean.NewestHashtagArticleBean) object;
                    newestNum=bean.num;
                    requestFirstPageSucess(view, bean.list);

                }else{
                    view.requestDataErroe(object);
                }
            }

            @Override
            public void error(Object object) {
                view.requestDataErroe(object);

            }
        });
    }

    @Override
    public void requestLoadMore(final IArticalView view) {
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).requestNewestArticleList(topciName, offsetId, new ResultCallback() {
            @Override
            public void finish(Object object) {
                // Same unwrapping as the first page, but the list goes to requestOtherPageSucess
                // so it is handled as a later page.
                if (object!=null){
                    DHNewestHashtagArticleBean.NewestHashtagArticleBean bean   =  (DHNewestHashtagArticleBean.NewestHashtagArticleBean) object;
                    newestNum=bean.num;
                    requestOtherPageSucess(view, bean.list);
                }else{
                    view.requestDataErroe(object);
                }
            }

            @Override
            public void error(Object object) {
                view.requestDataErroe(object);

            }
        });
    }
}
