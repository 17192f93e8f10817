/*
 * Callbacks reporting success or error for head data and host-list loads.
 */
package com.pelrador.app.dhertool.community.fragment;

public interface IHomeRecommView {
    void getHeadDataSucess(Object o);

    void getHeadDataError(Object o);

    void getHostListSucess(Object o);

    void getHostListError(Object o);

}
