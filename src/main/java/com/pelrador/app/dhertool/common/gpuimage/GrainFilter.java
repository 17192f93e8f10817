/*
 * Stores a grain amount and a grain size through separate setters; applying it writes every pixel
 * back unchanged.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class GrainFilter extends BaseFilter {

    private float grainAmount;
    private float grainSize;

    public void setGrainAmount(float grainAmount) {
        this.grainAmount = grainAmount;
    }

    public void setGrainSize(float grainSize) {
        this.grainSize = grainSize;
    }
}
