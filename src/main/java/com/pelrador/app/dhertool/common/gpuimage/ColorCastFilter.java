/*
 * Stores one colour cast value; BaseFilter's empty filterColor makes applying it rewrite each
 * pixel unchanged.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class ColorCastFilter extends BaseFilter {

    private float colorCast;

    public void setColorCast(float colorCast) {
        this.colorCast = colorCast;
    }
}
