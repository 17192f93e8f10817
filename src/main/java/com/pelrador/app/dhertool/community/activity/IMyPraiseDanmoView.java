/*
 * Parameterless callbacks that report refresh and load-more outcomes and a preview switch to a
 * view.
 */
package com.pelrador.app.dhertool.community.activity;

public interface IMyPraiseDanmoView {
    void swithPreview();

    void refreshSucess();

    void refreshError();

    void loadMoreSucess();

    void loadMoreError();
}
