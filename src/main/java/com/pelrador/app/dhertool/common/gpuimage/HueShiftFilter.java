/*
 * Stores one hue shift value; applying it writes every pixel back unchanged.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class HueShiftFilter extends BaseFilter {

    private float hueShift;

    public void setHueShift(float hueShift) {
        this.hueShift = hueShift;
    }
}
