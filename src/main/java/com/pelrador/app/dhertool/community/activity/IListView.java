/*
 * Callbacks delivering first-page data, later-page data or an error to a paged list view.
 */
package com.pelrador.app.dhertool.community.activity;

public interface IListView {
    void requestFirstPageDataSucess(Object result);

    void requestOtherPageDataSucess(Object result);

    void requestDataError(Object result);
}
