/*
 * Draws a background drawable scaled into a width-by-height rectangle and tinted by a colour
 * through a colour matrix. Callers pass the colour, the size and the drawable in one setColor
 * call, which triggers a redraw. Until that call, width and height are zero and the rectangle is
 * empty.
 */
package com.pelrador.app.dhertool.bitmapmake.adjusts.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.pelrador.app.dhertool.R;

public class DHColourSelectorDrawCanvas extends View {

    private Context context;

    private int red, green, blue, alpha;
    private int width, height, backgroundRes = R.drawable.dh_transparency;

    public DHColourSelectorDrawCanvas(Context context) {
        super(context);
        this.context = context;
    }

    public DHColourSelectorDrawCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * r, g and b are read as 0 to 255 and a as a percentage from 0 to 100, matching the divisors
     * used in onDraw.
     */
    public void setColor(int r, int g, int b, int a, int width, int height, int resId) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
        this.width = width;
        this.height = height;
        backgroundRes = resId;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The drawable is decoded again on every draw.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), backgroundRes);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // tint the texture with the colour; alpha is a percentage
        ColorMatrix localColorMatrix = new ColorMatrix();
        // Each channel is scaled with no offset. For example, r=255, g=128, b=0, a=50 keeps red,
        // multiplies green by about 0.5, removes blue and halves alpha, and fully transparent
        // pixels stay transparent.
        localColorMatrix.set(new float[]{
                (float) red / 255, 0.0F, 0.0F, 0.0F, 0.0F,
                0.0F, (float) green / 255, 0.0F, 0.0F, 0.0F,
                0.0F, 0.0F, (float) blue / 255, 0.0F, 0.0F,
                0.0F, 0.0F, 0.0F, (float) alpha / 100, 0.0F});
        paint.setColorFilter(new ColorMatrixColorFilter(localColorMatrix));

        // A null source rect stretches the whole bitmap into this rectangle.
        Rect rect = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, null, rect, paint);
    }
}
