/*
 * Scales red, green and blue independently: red 1.5 takes 0.6 to 0.9, green 0 removes green, and
 * results above 1 are clamped when BaseFilter repacks.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Multiplies each channel by its own factor; all 1 by default.
 */
public class RgbFilter extends BaseFilter {

    private float red = 1.0f;
    private float green = 1.0f;
    private float blue = 1.0f;

    public void setRed(float red) {
        this.red = red;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        rgb[0] *= red;
        rgb[1] *= green;
        rgb[2] *= blue;
    }
}
