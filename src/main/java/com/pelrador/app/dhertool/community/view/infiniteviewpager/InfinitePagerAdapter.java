/*
 * Maps the many pager positions onto real items by taking position modulo getItemCount(). Views
 * removed by destroyItem are kept in a list and handed back to getView as convertView.
 */
package com.pelrador.app.dhertool.community.view.infiniteviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter over a short list that repeats it many times so the pager can keep going forward.
 * Subclasses bind the item at a real position (0 until getItemCount()) and may reuse the view they
 * are given.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    /** How often the list is repeated when it has more than one item. */
    static final int REPEAT = 1000;

    private final List<View> mRecycled = new ArrayList<View>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    public abstract int getItemCount();

    @Override
    public int getCount() {
        int count = getItemCount();
        // With 3 items, getCount() is 3000 and position 1001 binds item 2. One item or none is not
        // repeated, so a single page cannot be swiped.
        return count > 1 ? count * REPEAT : count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The most recently destroyed view is reused first, and null tells getView to create a new
        // one.
        View convertView = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
        View view = getView(position % getItemCount(), convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping any.
        return POSITION_NONE;
    }
}
