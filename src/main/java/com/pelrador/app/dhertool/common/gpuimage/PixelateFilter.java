package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class PixelateFilter extends BaseFilter {

    private float pixelSize;

    public void setPixelSize(float pixelSize) {
        this.pixelSize = pixelSize;
    }
}
