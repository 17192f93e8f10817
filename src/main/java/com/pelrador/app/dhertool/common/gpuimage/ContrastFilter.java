/*
 * Scales each channel's distance from mid-grey. With contrast 2, 0.75 becomes 1.0 and 0.3 becomes
 * 0.1; contrast 0 flattens everything to 0.5, and negative values invert around 0.5.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * (c - 0.5) * contrast + 0.5 per channel; 1 leaves the image as it is.
 */
public class ContrastFilter extends BaseFilter {

    private float contrast;

    public ContrastFilter() {
        this(1.0f);
    }

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (int ch = 0; ch < 3; ch++) {
            rgb[ch] = (rgb[ch] - 0.5f) * contrast + 0.5f;
        }
    }
}
