/*
 * Wrapping tag layout fed by BarrageTagAdapter. setAdapter registers a data observer, so any
 * change to the adapter throws away every tag view and asks the adapter for new ones. onMeasure
 * and onLayout walk the children with the same wrapping rule, and the two must stay identical or
 * the measured height and the placed tags will disagree.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.adapter.BarrageTagAdapter;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * Lays the adapter's tags left to right, wrapping to a new row when a row is full, and reports
 * taps on a tag by its position.
 */
public class DHBarrageTagCloudLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    private BarrageTagAdapter adapter;
    private OnTagClickListener itemClickListener;
    /**
     * The same 6 dp gap is used between tags in a row and between rows.
     */
    private final int spacing;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public DHBarrageTagCloudLayout(Context context) {
        this(context, null);
    }

    public DHBarrageTagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = AppHelper.dpToPx(6);
    }

    /**
     * The old adapter's observer is removed first, so only the current adapter can trigger
     * rebuilds.
     */
    public void setAdapter(BarrageTagAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public void setItemClickListener(OnTagClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Views are never recycled, because getView always gets null as convertView. Each click
     * listener keeps the position from build time, which stays correct because every data change
     * rebuilds.
     */
    private void rebuild() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onTagClick(position);
                    }
                }
            });
            addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken straight from the spec, so this view always fills the width it is
        // offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // A tag wraps only when it overflows and its row already holds a tag, so a tag wider
            // than the row still gets a row of its own. For example, with no padding, inner width
            // 300, spacing 6 and three tags 120 wide, x goes 0, 126, 252, and the third tag (252 +
            // 120 > 300) starts a new row.
            if (x + child.getMeasuredWidth() > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // spacing is added after every tag, the last one of a row included; it only matters to
            // the overflow test of the next tag.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // resolveSize keeps this height unless the spec is EXACTLY or an AT_MOST limit is smaller.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the sizes from onMeasure. maxRight comes from the real bounds, which match
        // onMeasure's as long as the final width is the measured one.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x + w > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
