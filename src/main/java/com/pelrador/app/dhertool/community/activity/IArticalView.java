/*
 * Callbacks delivering first-page data, later-page data or an error to an article list view.
 */
package com.pelrador.app.dhertool.community.activity;

public interface IArticalView {
    void requestFirstPageSucess(Object result);

    void requestDataErroe(Object result);

    void requestOtherPagePageSucess(Object result);
}
