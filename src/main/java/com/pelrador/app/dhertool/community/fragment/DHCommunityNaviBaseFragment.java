/*
 * Adds a clickRefresh hook to the title-bar fragment base.
 */
package com.pelrador.app.dhertool.community.fragment;

public abstract class DHCommunityNaviBaseFragment extends DHCommunityTitleBaseFragment {

    public abstract void clickRefresh();

}
