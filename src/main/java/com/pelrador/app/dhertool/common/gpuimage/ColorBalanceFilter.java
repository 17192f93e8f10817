/*
 * Keeps the array passed to setColorBalance by reference; applying the filter rewrites each pixel
 * unchanged.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class ColorBalanceFilter extends BaseFilter {

    private float[] colorBalance;

    public void setColorBalance(float[] colorBalance) {
        this.colorBalance = colorBalance;
    }
}
