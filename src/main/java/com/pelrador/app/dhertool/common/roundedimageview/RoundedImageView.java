/*
 * Clips all of the image's drawing to the oval that fits the view's bounds, so a square view shows
 * a circle. The background is drawn before onDraw, so it is not clipped.
 */
package com.pelrador.app.dhertool.common.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn as an oval (a circle when square), for avatars.
 */
public class RoundedImageView extends ImageView {

    private final Path mClip = new Path();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows size changes. Reusing one field avoids
        // allocating a new Path on each frame.
        mClip.reset();
        mClip.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        // save and restore limit the clip to this image draw, so later drawing on the same canvas
        // is not clipped.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
