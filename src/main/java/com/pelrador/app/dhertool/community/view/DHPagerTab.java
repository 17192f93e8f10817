/*
 * Builds one weighted tab cell per adapter page when setViewPager is called, and wires both ways:
 * a tap sets the pager's item, and a page change recolours the titles. Red dots are reached by
 * child index, which matches the page index because cells are added in page order.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * Row of tabs over a ViewPager, one equal-width cell per page with the page's title: a tap shows
 * the page, the current page's title is dark, and each cell has a red dot to show or hide.
 */
public class DHPagerTab extends LinearLayout {

    private ViewPager pager;

    public DHPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        // The pager must already have its adapter; the cells match the page count at this moment,
        // and pages added later get no tab.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View cell = AppHelper.inflateLayout(R.layout.dh_pager_tab_item);
            ((TextView) cell.findViewById(R.id.pager_tab_title)).setText(pager.getAdapter().getPageTitle(i));
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // onPageSelected recolours the titles whether the page changed by a tap or by a swipe.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markCurrent(position);
            }
        });
        // No onPageSelected arrives for the page already showing, so it is marked here.
        markCurrent(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Adds a listener without replacing any; it needs setViewPager to have run first, since
        // pager is null before that.
        pager.addOnPageChangeListener(listener);
    }

    public void isShowRedPosition(int position, boolean isShow) {
        getChildAt(position).findViewById(R.id.pager_tab_red_point).setVisibility(isShow ? VISIBLE : GONE);
    }

    private void markCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i).findViewById(R.id.pager_tab_title))
                    .setTextColor(AppHelper.getColor2(i == current ? R.color.black : R.color.color_a0a0a0));
        }
    }
}
