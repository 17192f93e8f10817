/*
 * Works in photographic stops, so each step of 1 doubles the light.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * c * 2^exposure per channel; 0 leaves the image as it is.
 */
public class ExposureFilter extends BaseFilter {

    private float exposure;

    public ExposureFilter() {
        this(0.0f);
    }

    public ExposureFilter(float exposure) {
        this.exposure = exposure;
    }

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        // Exposure 1 doubles 0.4 to 0.8, exposure -1 halves it, and results above 1 are clamped
        // when BaseFilter repacks.
        float factor = (float) Math.pow(2.0, exposure);
        for (int ch = 0; ch < 3; ch++) {
            rgb[ch] *= factor;
        }
    }
}
