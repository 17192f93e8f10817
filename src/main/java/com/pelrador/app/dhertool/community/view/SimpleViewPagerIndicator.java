/*
 * Builds a horizontal row of centred text labels, one per title, and each call to setTitles drops
 * the previous labels before adding the new ones.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tab titles over a pager, one equal-width cell per title.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        for (String title : titles) {
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 gives every cell an equal share of the row's width, however
            // long its text is.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
