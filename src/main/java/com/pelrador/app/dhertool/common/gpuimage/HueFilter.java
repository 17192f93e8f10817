/*
 * Stores one hue value; applying it writes every pixel back unchanged.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class HueFilter extends BaseFilter {

    private float hue;

    public void setHue(float hue) {
        this.hue = hue;
    }
}
