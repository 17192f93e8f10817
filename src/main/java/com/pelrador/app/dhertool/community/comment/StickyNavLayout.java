/*
 * Vertical LinearLayout that keeps two flags for its owner to set and read: isFlingToNavi, and
 * noData, which can only be set through isNoData. It adds no layout behaviour of its own.
 */
package com.pelrador.app.dhertool.community.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Column of the old comment details page (the pager under the article). It keeps the two marks
 * its owner sets: a fling towards the tabs (isFlingToNavi) and whether the list has no data.
 */
public class StickyNavLayout extends LinearLayout {

    public boolean isFlingToNavi;
    boolean noData;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void isNoData(boolean noData) {
        this.noData = noData;
    }
}
