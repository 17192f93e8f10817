/*
 * A BaseFilter subclass whose only state is a float whiteBalance, changed through setWhiteBalance.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class WhiteBalanceFilter extends BaseFilter {

    private float whiteBalance;

    public void setWhiteBalance(float whiteBalance) {
        this.whiteBalance = whiteBalance;
    }
}
