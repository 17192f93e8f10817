/*
 * Applies the same stretch and gamma to each channel on its own; setLevels with one argument
 * changes only the gamma and keeps the range.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Input levels: the range min..max stretched to 0..1, then raised to 1/mid (mid is the gamma); 0,
 * 1, 1 leave the image as it is.
 */
public class LevelsFilter extends BaseFilter {

    private float min = 0f;
    private float mid = 1f;
    private float max = 1f;

    public void setLevels(float min, float mid, float max) {
        this.min = min;
        this.mid = mid;
        this.max = max;
    }

    public void setLevels(float mid) {
        this.mid = mid;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (int ch = 0; ch < 3; ch++) {
            // With min 0.2 and max 0.8, 0.5 stays 0.5, values at 0.2 or below become 0, and values
            // at 0.8 or above become 1.
            float c = clamp((rgb[ch] - min) / (max - min), 0f, 1f);
            // With mid 0.5, 0.5 becomes 0.25, so a mid below 1 darkens the middle tones.
            rgb[ch] = (float) Math.pow(c, 1.0 / mid);
        }
    }
}
