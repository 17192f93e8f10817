/*
 * Per-pixel desaturation through the filterColor hook: each channel is blended between the pixel's
 * luminance and its own value by the saturation field.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Mixes the luminance grey toward the colour by saturation: 0 is grey, 1 leaves the image as it
 * is.
 */
public class SaturationFilter extends BaseFilter {

    private float saturation;

    public SaturationFilter() {
        this(1.0f);
    }

    public SaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        // Taken once before the loop, so every channel blends toward the same grey and not toward
        // one already changed.
        float luma = luminance(rgb);
        for (int ch = 0; ch < 3; ch++) {
            rgb[ch] = mix(luma, rgb[ch], saturation);
        }
    }
}
