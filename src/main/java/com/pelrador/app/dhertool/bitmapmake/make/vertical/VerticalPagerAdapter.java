/*
 * Abstract source of pages for a vertical pager. Subclasses must implement getCount and
 * isViewFromObject, and must override instantiateItem and destroyItem in either their View or
 * ViewGroup form, because the ViewGroup overloads only cast and forward to the View ones. Change
 * notification goes through a DataSetObservable: package code registers observers, and
 * notifyDataSetChanged calls them. The other hooks default to doing nothing or to fixed values.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class VerticalPagerAdapter {
    private DataSetObservable dataSetObservable = new DataSetObservable();

    /**
     * Both sentinels are negative, so neither can equal a valid index from 0 to getCount()-1.
     */
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * The ViewGroup overloads forward to the View overloads, so a subclass may override either
     * form and still be reached through both.
     */
    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public void startUpdate(View container) {
    }

    /**
     * Throws unless a subclass overrides this method or its ViewGroup form.
     */
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void setPrimaryItem(View container, int position, Object
            object) {
    }

    public void finishUpdate(View container) {
    }

    /**
     * No state is kept by default, so the result is null.
     */
    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * By default every object is reported as unchanged (-1).
     */
    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    /**
     * Calls onChanged on each observer added through registerDataSetObserver.
     */
    public void notifyDataSetChanged() {
        dataSetObservable.notifyChanged();
    }

    /**
     * DataSetObservable throws IllegalStateException if the same observer is registered twice, or
     * if an observer that was never registered is unregistered.
     */
    void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * Both size hooks return 1 for every position unless a subclass overrides them.
     */
    public float getPageWidth(int position) {
        return 1.f;
    }

    public float getPageRatio(int position) {
        return 1.f;
    }
}
