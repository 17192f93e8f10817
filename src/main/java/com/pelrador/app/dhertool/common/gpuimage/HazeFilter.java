/*
 * Runs each channel on its own: distance removal first, then the levels stretch and the gamma on
 * that result.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Haze removal (c - distance) / (1 - distance), then an input-levels lift: the range low..high
 * stretched to 0..1 and raised to 1/mid. The defaults (distance 0, levels 0, 1, 1) leave the image
 * as it is.
 */
public class HazeFilter extends BaseFilter {

    private float distance;
    private float low = 0f;
    private float mid = 1f;
    private float high = 1f;

    public void setHaze(float distance) {
        this.distance = distance;
    }

    public void setHaze(float low, float mid, float high) {
        this.low = low;
        this.mid = mid;
        this.high = high;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (int ch = 0; ch < 3; ch++) {
            // Distance 0.2 turns 0.6 into (0.6 - 0.2) / 0.8 = 0.5; a value below 0.2 becomes
            // negative, and the next clamp lifts it to 0.
            float c = (rgb[ch] - distance) / (1f - distance);
            c = clamp((c - low) / (high - low), 0f, 1f);
            // With mid 2, 0.25 becomes 0.5, so a mid above 1 brightens the middle tones.
            rgb[ch] = (float) Math.pow(c, 1.0 / mid);
        }
    }
}
