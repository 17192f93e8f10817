/*
 * Process-wide cache that maps an integer index to an item view, held in a lazily created
 * singleton. putView replaces any view stored at the same index. getView returns null for an
 * absent index and after clear. clear drops the array, and a later getViews or putView creates a
 * fresh empty one.
 */
package com.pelrador.app.dhertool.bitmapmake.manager;

import android.util.SparseArray;

import com.pelrador.app.dhertool.bitmapmake.make.vertical.DHVerticalViewPagerBaseItemView;

public class ItemViewCache {
    private SparseArray<DHVerticalViewPagerBaseItemView> views;
    private static ItemViewCache instance = null;

    /**
     * Returns the single shared instance, creating it on the first call; every later call gets the
     * same object.
     */
    public static ItemViewCache getInstance() {
        if (instance == null) {
            instance = new ItemViewCache();
        }
        return instance;
    }

    private ItemViewCache() {
        if (views == null) {
            views = new SparseArray<>();
        }
    }

    /**
     * Returns null both when the cache has been cleared and when no view is stored at index.
     */
    public DHVerticalViewPagerBaseItemView getView(int index) {
        if (views == null) {
            return null;
        }
        return views.get(index);
    }

    /**
     * Returns the live array rather than a copy, so changes made through it change the cache.
     */
    public SparseArray<DHVerticalViewPagerBaseItemView> getViews() {
        if (views == null) {
            views = new SparseArray<>();
        }
        return views;
    }

    public void putView(int index, DHVerticalViewPagerBaseItemView view) {
        if (views == null) {
            views = new SparseArray<>();
        }
        views.put(index, view);
    }

    public void removeView(int index) {
        if (views != null) {
            views.remove(index);
        }
    }

    /**
     * Empties the array and then drops it, so anyone still holding an array from getViews keeps an
     * empty one that the cache no longer uses.
     */
    public void clear() {
        if (views != null) {
            views.clear();
            views = null;
        }
    }
}
