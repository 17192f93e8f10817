/*
 * Draws a badge: a filled red circle of 6dp radius at the view's center with white text on it, "9"
 * by default, in an 8dp font. The setters replace the text or its size and redraw. setLayoutParams
 * forces width and height to the circle's diameter, so layout params passed to it always give a
 * square the size of the circle.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.util.AppHelper;

public class DHRedCircleNumber extends View {


    /**
     * The radius is fixed at construction; setLayoutParams uses it to size the view.
     */
    private int mRadius = AppHelper.dpToPx(6);
    private int mNumberSize = AppHelper.dpToPx(8);
    private String mNumber = "9";

    public DHRedCircleNumber(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }


    /**
     * A null value makes onDraw throw when it reads mNumber.length().
     */
    public void setShowNumber(String number) {
        mNumber = number;
        invalidate();
    }

    /**
     * Passed to Paint.setTextSize, so the value is in pixels.
     */
    public void setShowNumberSize(int number) {
        mNumberSize = number;
        invalidate();
    }

    public DHRedCircleNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHRedCircleNumber(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        Paint p = new Paint();
        p.setAntiAlias(true);


        p.setColor(Color.RED);
        p.setStyle(Paint.Style.FILL);
        p.setStrokeWidth(3);

        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mRadius, p);


        p.setTextSize(mNumberSize);
        p.setColor(Color.WHITE);
        Rect rect = new Rect();
        // The text is centered by its ink bounds: x starts half the bound width left of center,
        // and the baseline sits half the bound height below center. For text with no descender,
        // that centers the glyphs vertically.
        p.getTextBounds(mNumber, 0, mNumber.length(), rect);
        float with = rect.width();
        float height = rect.height();
        canvas.drawText(mNumber, getWidth() / 2 - with / 2, getHeight() / 2 + height / 2, p);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

        // Overwrites any width or height the caller set, including MATCH_PARENT, on the caller's
        // own params object.
        params.width = mRadius * 2;
        params.height = mRadius * 2;
        super.setLayoutParams(params);
    }
}
