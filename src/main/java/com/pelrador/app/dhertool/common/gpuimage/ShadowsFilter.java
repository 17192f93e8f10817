/*
 * A BaseFilter subclass holding two floats, shadows and shadowRange, each replaced by its own
 * setter with no range check.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class ShadowsFilter extends BaseFilter {

    private float shadows;
    private float shadowRange;

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public void setShadowRange(float shadowRange) {
        this.shadowRange = shadowRange;
    }
}
