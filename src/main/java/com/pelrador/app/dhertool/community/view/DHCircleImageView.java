/*
 * Clips the normal ImageView drawing to a centred circle or to a rounded rectangle, rebuilding the
 * clip path from the current size on every draw. setImageType and setRoundRectCount store the
 * value and invalidate, so the next onDraw uses it.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a circle, or to a rounded rectangle when the image type is
 * {@link #TYPE_ROUND_RECT}.
 */
public class DHCircleImageView extends ImageView {

    /**
     * Only TYPE_ROUND_RECT is tested in onDraw; any other value, including TYPE_CIRCLE, draws the
     * circle.
     */
    public static final int TYPE_CIRCLE = 2000;
    public static final int TYPE_ROUND_RECT = 2001;

    private int mType = TYPE_CIRCLE;
    /** Corner radius of the rounded rectangle, in dp. */
    private int mRoundRectCount = 4;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public DHCircleImageView(Context context) {
        super(context);
    }

    public DHCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageType(int type) {
        mType = type;
        invalidate();
    }

    public void setRoundRectCount(int roundRectCount) {
        mRoundRectCount = roundRectCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is 0, and nothing is drawn.
        if (w == 0 || h == 0) {
            return;
        }
        mClipPath.reset();
        mRect.set(0, 0, w, h);
        if (mType == TYPE_ROUND_RECT) {
            // The radius is converted from dp to pixels: 4 dp at density 2 gives 8 px corners.
            float r = mRoundRectCount * getResources().getDisplayMetrics().density;
            mClipPath.addRoundRect(mRect, r, r, Path.Direction.CW);
        } else {
            // The circle fits the shorter side: on a 200×100 view it has radius 50 at (100, 50),
            // so 50 px on the left and on the right are cut away.
            mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        }
        // save and restore limit the clip to this view's own drawing, so later drawing on the same
        // canvas is not clipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
