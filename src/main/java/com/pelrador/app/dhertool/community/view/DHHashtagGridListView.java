/*
 * Rebuilds its children on each data call: createCells clears the view, adds a horizontal row
 * every four cells and returns the cells so setData or bindDataMode can fill them. Each cell is a
 * square, and its click listener holds its own 1-based position.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelrador.app.dhertool.community.bean.DHArticalThumBean;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;

import java.util.List;

/**
 * Square thumbnails (DHHashtagGridItemView) in rows of four. A tap reports the cell's position
 * counted from 1.
 */
public class DHHashtagGridListView extends LinearLayout {

    public interface OnClickDHHashtagGridListViewListener {
        void select(int position);
    }

    private static final int COLUMNS = 4;

    private OnClickDHHashtagGridListViewListener mListener;

    public DHHashtagGridListView(Context context) {
        this(context, null);
    }

    public DHHashtagGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnClickDHHashtagGridListViewListener(OnClickDHHashtagGridListViewListener l) {
        mListener = l;
    }

    public void setData(Context context, List<DHArticalThumBean> list) {
        // A null list makes zero cells, so the loop never calls get on it.
        DHHashtagGridItemView[] cells = createCells(list == null ? 0 : list.size());
        for (int i = 0; i < cells.length; i++) {
            cells[i].setStyleImg(context, list.get(i));
        }
    }

    public void bindDataMode(Context context, List<DHArticleBean.ArticleDataListDetails> list) {
        DHHashtagGridItemView[] cells = createCells(list == null ? 0 : list.size());
        for (int i = 0; i < cells.length; i++) {
            cells[i].setStyleImg(context, list.get(i));
        }
    }

    private DHHashtagGridItemView[] createCells(int count) {
        // Rows from the previous call are removed, so each call shows only the new list.
        removeAllViews();
        int gap = (int) (2 * getResources().getDisplayMetrics().density);
        DHHashtagGridItemView[] cells = new DHHashtagGridItemView[count];
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // A new row starts at every multiple of four: six items give a row of four and a row
            // of two.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                // The weight sum of four keeps the cells in a short row as wide as those in a full
                // row; two cells take half the width, not all of it.
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // The first cell reports 1, not 0.
            final int position = i + 1;
            DHHashtagGridItemView cell = new SquareCell(getContext());
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.select(position);
                    }
                }
            });
            // Zero width with weight 1 splits the row into equal quarters, and the margin adds a 2
            // dp gap on every side.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(gap, gap, gap, gap);
            row.addView(cell, lp);
            cells[i] = cell;
        }
        return cells;
    }

    /** A cell as high as it is wide. */
    private static class SquareCell extends DHHashtagGridItemView {
        SquareCell(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed as the height spec, so the cell is as tall as it is wide.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
