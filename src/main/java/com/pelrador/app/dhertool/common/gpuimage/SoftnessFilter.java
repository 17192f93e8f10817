/*
 * A BaseFilter subclass whose only state is a float softness, changed through setSoftness.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class SoftnessFilter extends BaseFilter {

    private float softness;

    public void setSoftness(float softness) {
        this.softness = softness;
    }
}
