/*
 * A BaseFilter subclass whose only state is a float tint, set through setTint.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class TintFilter extends BaseFilter {

    private float tint;

    public void setTint(float tint) {
        this.tint = tint;
    }
}
