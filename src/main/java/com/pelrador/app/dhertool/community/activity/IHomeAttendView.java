/*
 * Callbacks and queries for a view showing network data, recommended users and Disc data.
 * loadMoreID and netListIsEmpty let the caller ask the view for its paging state.
 */
package com.pelrador.app.dhertool.community.activity;

public interface IHomeAttendView {
    void getNetDataError(Object result);

    int loadMoreID();

    boolean netListIsEmpty();

    void loadMoreSucess(Object result);

    void getForceDataFromNetSucess(Object result);

    void getCommandUserSucess(Object result);

    void getCommandUserError();

    void getDiscDatasSucess(Object result);

    void getDiscDatasError();

    void fromDiscGetLatestDatas(Object result);
}
