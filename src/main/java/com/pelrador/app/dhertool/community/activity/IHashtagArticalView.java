/*
 * Callbacks giving a hashtag article view initial data, more data or an error.
 */
package com.pelrador.app.dhertool.community.activity;

public interface IHashtagArticalView {
    void requestDataSucess(Object result);

    void requestMoreDataSucess(Object result);

    void requestDataError(Object result);
}
