/*
 * Uses BaseFilter's per-pixel loop with its empty filterColor, so every pixel is written back with
 * the same value.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class BlurFilter extends BaseFilter {

    private float blurAmount;

    public void setBlurAmount(float blurAmount) {
        this.blurAmount = blurAmount;
    }
}
