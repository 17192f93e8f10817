/*
 * Shifts all three channels by the same offset before BaseFilter clamps: brightness 0.2 turns 0.5
 * into 0.7, and 0.9 into 1.1, which is stored as 255.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Adds brightness to each channel; 0 leaves the image as it is.
 */
public class BrightnessFilter extends BaseFilter {

    private float brightness;

    public BrightnessFilter() {
        this(0.0f);
    }

    public BrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (int ch = 0; ch < 3; ch++) {
            rgb[ch] += brightness;
        }
    }
}
