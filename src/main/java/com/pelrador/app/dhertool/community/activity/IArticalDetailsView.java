/*
 * Callbacks that hand article detail data and praise, praise-failure and cancel-praise results to
 * a view.
 */
package com.pelrador.app.dhertool.community.activity;

public interface IArticalDetailsView {
    void requestDataSucess(Object result);

    void requestPraiseSucess(Object result);

    void requestDataError(Object result);

    void praiseError(Object result);

    void canclePraiseSucess(Object result);
}
