/*
 * Wraps one filter and runs it through applyFilter, which GPUImageView also calls to render on
 * screen.
 */
package com.pelrador.app.dhertool.common.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Filters bitmaps off-screen with the filter set through setFilter.
 */
public class GPUImage {

    private final Context context;
    /**
     * Defaults to the base filter, whose apply does nothing, so filtering before setFilter returns
     * a plain copy.
     */
    private GPUFilterBase filter = new GPUFilterBase();

    public GPUImage(Context context) {
        this.context = context;
    }

    public void setFilter(GPUFilterBase filter) {
        this.filter = filter;
    }

    public GPUFilterBase getFilter() {
        return filter;
    }

    /**
     * Returns a new bitmap; the source is left unchanged.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return applyFilter(filter, bitmap);
    }

    /**
     * Copies the bitmap into a row-major int array with stride width, lets the filter change that
     * array in place, then writes it into a new ARGB_8888 bitmap of the same size.
     */
    static Bitmap applyFilter(GPUFilterBase filter, Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        filter.apply(pixels, width, height);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
