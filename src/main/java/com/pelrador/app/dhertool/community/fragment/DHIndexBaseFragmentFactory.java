/*
 * Hands out one cached fragment per bottom-tab index from a static map. createFragment builds the
 * fragment for an index on its first request and returns that same instance afterwards, until
 * clearAllFragment empties the cache.
 */
package com.pelrador.app.dhertool.community.fragment;

import com.pelrador.app.dhertool.base.DHBaseFragment;

import java.util.HashMap;

public class DHIndexBaseFragmentFactory {

    public static final int INDEX_HOME = 0;
    public static final int INDEX_FRIEND = 1;
    public static final int INDEX_NEWS = 2;
    public static final int INDEX_ME = 3;

    //fragment缓存集合
    private static HashMap<Integer, DHBaseFragment> mFragments = new HashMap<>();

    public static DHBaseFragment createFragment(int pos) {
        // An index other than the four constants leaves fragment null, and that null is stored and
        // returned.
        DHBaseFragment fragment = mFragments.get(pos);
        if (fragment == null) {
            switch (pos) {
                case INDEX_HOME://首页标签
                    fragment = new DHCommunityIndexHomeFragment();
                    break;
                case INDEX_FRIEND://朋友标签
                    fragment = new DHCommunityIndexFriendFragment();
                    break;
                case INDEX_NEWS://消息
                    fragment = new DHCommunityIndexMessageFragment();
                    break;
                case INDEX_ME:
                    fragment = new DHCommunityIndexMyFragment();
                    break;
            }
            mFragments.put(pos, fragment);
        }
        return fragment;
    }

    public static void clearAllFragment() {
        // After this, each index gets a new fragment on its next request.
        mFragments.clear();
    }
}
