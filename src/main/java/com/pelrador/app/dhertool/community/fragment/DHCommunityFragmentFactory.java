/*
 * Hands out one tab fragment per position, kept in a static map and created on the first request:
 * 0 for recommended, 1 for latest and 2 for followed. The same instance is returned until
 * clearAllFragment empties the map.
 */
package com.pelrador.app.dhertool.community.fragment;

import java.util.HashMap;

public class DHCommunityFragmentFactory {
    private static HashMap<Integer, DHCommunityBaseFragment> mFragments = new HashMap<Integer, DHCommunityBaseFragment>();
    private static final int TITLE_RECOMMEND = 0;
    private static final int TITLE_UPDATE = 1;
    private static final int TITLE_MYSELF = 2;

    public static DHCommunityBaseFragment createFragment(int position) {
        DHCommunityBaseFragment baseFragment = mFragments.get(position);
        if (baseFragment == null) {
            switch (position) {
                case TITLE_RECOMMEND:
                    baseFragment = new DHCommunityRecommFragment();
                    break;
                case TITLE_UPDATE:
                    baseFragment = new DHCommunityContentLastest();
                    break;
                case TITLE_MYSELF:
                    baseFragment = new DHCommunityFollowFragment();
                    break;
            }
            // Any other position leaves baseFragment null, and that null is stored and returned.
            mFragments.put(position, baseFragment);
        }
        return baseFragment;
    }

    /**
     * 清除所有的fragment
     */
    public static void clearAllFragment() {
        mFragments.clear();
    }
}
