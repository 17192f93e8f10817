/*
 * Keeps separate positive and negative clarity values, and through BaseFilter's empty filterColor
 * writes every pixel back with the same value.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class ClarityFilter extends BaseFilter {

    private float positiveClarity;
    private float negativeClarity;

    public void setPositiveClarity(float positiveClarity) {
        this.positiveClarity = positiveClarity;
    }

    public void setNegativeClarity(float negativeClarity) {
        this.negativeClarity = negativeClarity;
    }
}
