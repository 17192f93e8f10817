/*
 * Holds two plain views, a top mask and a bottom mask, both painted cover_color. The screen height
 * is read once at construction and passed with this view to a CoverLayoutListener on the view
 * tree, which handles the sizing.
 */
package com.pelrador.app.dhertool.bitmapmake.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.utils.ScreenUtils;

public class DHVerticalViewPagerCoverView extends RelativeLayout {
    View topMask;
    View bottomMask;

    public DHVerticalViewPagerCoverView(Context context) {
        super(context);
        initMasks(context);
    }

    public DHVerticalViewPagerCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMasks(context);
    }

    private void initMasks(Context context) {
        int windowHeight = ScreenUtils.getScreenHeight(context);
        topMask = new View(context);
        bottomMask = new View(context);
        // The masks are added with default layout params; their size and position are left to the
        // layout listener.
        addView(topMask);
        addView(bottomMask);
        topMask.setBackgroundColor(getResources().getColor(R.color.cover_color));
        bottomMask.setBackgroundColor(getResources().getColor(R.color.cover_color));
        getViewTreeObserver().addOnGlobalLayoutListener(new CoverLayoutListener(this,windowHeight));
    }
}
