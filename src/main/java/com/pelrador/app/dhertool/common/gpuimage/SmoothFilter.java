/*
 * A BaseFilter subclass whose only state is a float smoothness, changed through setSmoothness.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class SmoothFilter extends BaseFilter {

    private float smoothness;

    public void setSmoothness(float smoothness) {
        this.smoothness = smoothness;
    }
}
