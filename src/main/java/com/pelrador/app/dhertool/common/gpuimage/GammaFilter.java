/*
 * Stores one gamma value; applying it writes every pixel back unchanged.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class GammaFilter extends BaseFilter {

    private float gamma;

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }
}
