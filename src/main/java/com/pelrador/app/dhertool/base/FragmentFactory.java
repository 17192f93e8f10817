/*
 * Hands out the old gallery's fragments by id: create builds the two page fragments fresh and
 * sends every other id to getFragment, which keeps one instance per id in a static cache;
 * create(1) empties that cache first.
 */
package com.pelrador.app.dhertool.base;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.pelrador.app.dhertool.gallery.DHGalleryFraLocalPic;
import com.pelrador.app.dhertool.gallery.DHGalleryIndexFragmentNetPic;
import com.pelrador.app.dhertool.gallery.DHGalleryIndexFragmentNetPicItem;
import com.pelrador.app.dhertool.gallery.DHGalleryIndexFragmentNetPicdowngv;

/**
 * The old gallery's fragments by id: 0 the local pictures page, 1 the net pictures page, 16 the
 * net picture groups and 17 the downloaded pictures inside the net page. 16 and 17 swap with each
 * other in one container, so each is made once per net page and handed out again.
 */
public class FragmentFactory {

    /**
     * Static, so the cache outlives any one activity until create(1) clears it.
     */
    private static final SparseArray<DHBaseFragment> netFragments = new SparseArray<DHBaseFragment>();

    public static DHBaseFragment create(int id) {
        switch (id) {
            case 0:
                return new DHGalleryFraLocalPic();
            case 1:
                // a new net page, as in a gallery opened again, gets its own 16 and 17
                netFragments.clear();
                return new DHGalleryIndexFragmentNetPic();
            default:
                // getFragment only ever stores a DHBaseFragment, so this cast holds.
                return (DHBaseFragment) getFragment(id);
        }
    }

    public static Fragment getFragment(int id) {
        DHBaseFragment fragment = netFragments.get(id);
        if (fragment == null) {
            // Every id but 16 gets the downloaded-pictures fragment; e.g. getFragment(17) twice
            // returns the same instance until the next create(1).
            fragment = id == 16 ? new DHGalleryIndexFragmentNetPicItem() : new DHGalleryIndexFragmentNetPicdowngv();
            netFragments.put(id, fragment);
        }
        return fragment;
    }
}
