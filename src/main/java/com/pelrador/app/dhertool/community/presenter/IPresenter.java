/*
 * Holds the paging state shared by article and message list presenters: a page counter, the last
 * item's activity id and item id (used as an offset), and a type and topic name set by callers.
 * The two success handlers read the last DHArticleBean.ArticleDataListDetails of a result list to
 * move this state forward before passing the list to the view. Subclasses supply requestFirstPage
 * and requestLoadMore, and DHMessagePresenter reads offsetId.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.community.activity.IArticalView;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;

import java.io.Serializable;
import java.util.List;

public abstract class IPresenter implements Serializable {

    /**
     * 文章列表,页数,话题id id
     */
    int id = 0;
    /**
     * page starts at 0, becomes 2 after a non-empty first page, and rises by one for each later
     * List result.
     */
    int page = 0;
    int activityType  = 0;
    String topciName = "";

    /**
     * 根据offsetid偏移量, 请求消息
     */
    int offsetId;

    public int getOffsetId() {
        return offsetId;
    }

    public void setOffsetId(int offsetId) {
        this.offsetId = offsetId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setTopciName(String topciName) {
        this.topciName = topciName;
    }

    public void requestFirstPageSucess(IArticalView view, Object obj) {
        // Only a List is accepted; null or any other type is reported through requestDataErroe.
        if (obj != null && obj instanceof List) {
            List mList = (List) obj;
            // Elements are cast to ArticleDataListDetails, so a list of another type throws. The
            // last element's activity id and id become id and offsetId; for example, a last item
            // with id 57 makes the next load start from offset 57.
            if (mList.size() > 0) {
                // page becomes 2 because the next request is the second page.
                page = 2;
                //取最后一条的活动id
                id = ((DHArticleBean.ArticleDataListDetails) mList.get(mList.size() - 1)).articleExt.attr.activityId;
                //偏移量
                offsetId = ((DHArticleBean.ArticleDataListDetails) mList.get(mList.size() - 1)).id;
                view.requestFirstPageSucess(mList);
            } else{
                // An empty first page still counts as success and leaves the paging state
                // unchanged.
                view.requestFirstPageSucess(mList);
            }
        }else {
            view.requestDataErroe(obj);
        }
    }

    public void requestOtherPageSucess(IArticalView view, Object ojb) {
        if (ojb != null && ojb instanceof List) {
            // page is incremented before the emptiness check, so an empty List also advances it;
            // for example, page 2 becomes 3 even when nothing is returned.
            page++;
            List mList = (List) ojb;
            if (mList.size() > 0) {
                //取最后一条的活动id
                id = ((DHArticleBean.ArticleDataListDetails) mList.get(mList.size() - 1)).articleExt.attr.activityId;

                offsetId = ((DHArticleBean.ArticleDataListDetails) mList.get(mList.size() - 1)).id;
                view.requestOtherPagePageSucess(mList);
            } else{
                // Unlike the first page, an empty later page is reported as an error.
                view.requestDataErroe(ojb);
            }
        }else {
            view.requestDataErroe(ojb);
        }
    }


    public abstract void requestFirstPage(final IArticalView listView);
    public abstract void requestLoadMore(final IArticalView listView);
}
