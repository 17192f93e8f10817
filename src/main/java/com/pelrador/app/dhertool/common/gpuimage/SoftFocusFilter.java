/*
 * A BaseFilter subclass whose only state is a float softFocus, changed through setSoftFocus.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class SoftFocusFilter extends BaseFilter {

    private float softFocus;

    public void setSoftFocus(float softFocus) {
        this.softFocus = softFocus;
    }
}
