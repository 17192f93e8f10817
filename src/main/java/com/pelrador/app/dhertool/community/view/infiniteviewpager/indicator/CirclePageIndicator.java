/*
 * Listens to one ViewPager and redraws whenever a page is selected. The dot count is the real item
 * count of an InfinitePagerAdapter, or the plain count for any other adapter, so a repeated list
 * of 3 items shows 3 dots.
 */
package com.pelrador.app.dhertool.community.view.infiniteviewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.pelrador.app.dhertool.community.view.infiniteviewpager.InfinitePagerAdapter;

/**
 * A row of dots, one per real page of the pager, with the current one filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private ViewPager mViewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 3 dp converted to pixels, and onDraw places dot centres three radii apart.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setColor(0x88FFFFFF);
        mPaintFill.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager view) {
        if (mViewPager != null) {
            // Unhooks the previous pager so its page changes no longer redraw this view.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        invalidate();
    }

    private int pageCount() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof InfinitePagerAdapter
                ? ((InfinitePagerAdapter) adapter).getItemCount() : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // Nothing is drawn without a pager or an adapter, or when there is only one page.
        if (count <= 1) {
            return;
        }
        float gap = mRadius * 3;
        // Centres the row of dots. With 3 dots, radius 6 px (gap 18) and width 100, the first
        // centre is at (100 - 36) / 2 = 32, followed by 50 and 68.
        float start = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        // The modulo maps a repeated position to its real item: position 1501 with 3 items fills
        // dot 1.
        int current = mViewPager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * gap, cy, mRadius, i == current ? mPaintFill : mPaintPage);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one dot plus the vertical padding and 1 px. The width follows the
        // parent's spec.
        int height = (int) (mRadius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
