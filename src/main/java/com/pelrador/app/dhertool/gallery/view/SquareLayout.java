/*
 * A RelativeLayout that forces itself and every child measurement into a square whose side equals
 * the width the parent offers.
 */
package com.pelrador.app.dhertool.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout
{

    public SquareLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public SquareLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SquareLayout(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Use the measured width for both dimensions so the layout stays square
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        int childWidthSize = width;
        // Both specs become EXACTLY the width. For example, an offer of 300 wide by 500 tall
        // yields 300 by 300. An UNSPECIFIED width makes getDefaultSize return 0, which gives a 0
        // by 0 square.
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
