/*
 * A GridView that measures to the full height of its items and ignores touch, so its parent
 * scrolls and handles gestures instead.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 不滚动、不处理触摸事件并展开全部内容的GridView
 */
public class DHNoScrollGridView extends GridView {


    public DHNoScrollGridView(Context context) {
        super(context);

    }

    public DHNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false in both touch methods leaves events to the parent and the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使全部列表项都显示出来

        int maxsize= Integer.MAX_VALUE >> 2;

        // MeasureSpec keeps its mode in the top two bits, so MAX_VALUE shifted right by 2 is the
        // largest size that fits. AT_MOST then lets the grid take the height of all its rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec( maxsize,   View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
