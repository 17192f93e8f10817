/*
 * A BaseFilter subclass holding two floats, toneStrength and toneBalance, each replaced by its own
 * setter with no range check.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class ToneFilter extends BaseFilter {

    private float toneStrength;
    private float toneBalance;

    public void setToneStrength(float toneStrength) {
        this.toneStrength = toneStrength;
    }

    public void setToneBalance(float toneBalance) {
        this.toneBalance = toneBalance;
    }
}
