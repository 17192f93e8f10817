/*
 * Holds the source bitmap, filter and rotation as state. Each setter stores its value and calls
 * requestRender, which filters a fresh copy and displays it. render is shared with capture: it
 * filters through GPUImage.applyFilter, then turns the result with a Matrix unless the rotation is
 * NORMAL. Before setImage nothing renders, so setFilter and setRotation only store their values
 * until an image arrives.
 */
package com.pelrador.app.dhertool.common.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the image set through setImage with the current filter applied and turned by the current
 * rotation. Every change of image, filter or rotation renders again; requestRender renders after
 * the filter's parameters have changed.
 */
public class GPUImageView extends ImageView {

    private Bitmap image;
    /**
     * Starts as the base filter, whose apply leaves pixels as they are.
     */
    private GPUFilterBase filter = new GPUFilterBase();
    private Rotation rotation = Rotation.NORMAL;

    public GPUImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        requestRender();
    }

    public GPUFilterBase getFilter() {
        return filter;
    }

    public void setFilter(GPUFilterBase filter) {
        this.filter = filter;
        requestRender();
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
        requestRender();
    }

    public void requestRender() {
        if (image != null) {
            setImageBitmap(render(image));
        }
    }

    /**
     * Returns the filtered, rotated image, rendered from the image scaled to width x height.
     */
    public Bitmap capture(int width, int height) throws InterruptedException {
        Bitmap source = image;
        // Scales only when the size differs, so a matching request reuses the stored bitmap;
        // capture reads the stored image, so setImage must come first.
        if (source.getWidth() != width || source.getHeight() != height) {
            source = Bitmap.createScaledBitmap(source, width, height, true);
        }
        // Rotation comes after scaling, so with ROTATION_90 a 200x100 request comes back 100 wide
        // and 200 high.
        return render(source);
    }

    private Bitmap render(Bitmap source) {
        Bitmap filtered = GPUImage.applyFilter(filter, source);
        if (rotation == Rotation.NORMAL) {
            return filtered;
        }
        Matrix matrix = new Matrix();
        // asInt gives the ordinal times 90, and the final true in createBitmap asks for filtered
        // (smooth) resampling.
        matrix.postRotate(rotation.asInt());
        return Bitmap.createBitmap(filtered, 0, 0, filtered.getWidth(), filtered.getHeight(), matrix, true);
    }
}
