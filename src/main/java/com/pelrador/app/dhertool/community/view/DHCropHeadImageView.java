package com.pelrador.app.dhertool.community.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Center-crops its image, except when the view is relatively wider than the image. In that case a
 * matrix scales the image to the view's width and anchors it at the top-left corner, so the top of
 * the image stays visible and the overflow is cut off at the bottom.
 */
public class DHCropHeadImageView extends ImageView {

    public DHCropHeadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public DHCropHeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public DHCropHeadImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Resets to CENTER_CROP for each new drawable, so a MATRIX left over from an earlier image
        // does not carry over; onDraw then decides again.
        setScaleType(ScaleType.CENTER_CROP);
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Skipped until the view has a size.
        if (drawable != null && this.getHeight() > 0 && this.getWidth() > 0) {
            // view is relatively wider than the image: scale to full width
            if (getWidth() * drawable.getIntrinsicHeight() > getHeight() * drawable.getIntrinsicWidth()) {
                Matrix matrix = new Matrix();
                // Example: a 400×200 view with a 100×100 image gives 40000 > 20000, so the scale
                // is 4. The image is drawn 400×400 from the top and its lower 200 px are cut off.
                float scale = (float) getWidth() / drawable.getIntrinsicWidth();
                matrix.postScale(scale, scale);
                this.setScaleType(ScaleType.MATRIX);
                this.setImageMatrix(matrix);
            }

        }

        super.onDraw(canvas);
    }
}
