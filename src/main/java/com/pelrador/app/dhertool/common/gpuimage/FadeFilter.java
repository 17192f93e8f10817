/*
 * Stores one fade value; applying it writes every pixel back unchanged.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class FadeFilter extends BaseFilter {

    private float fade;

    public void setFade(float fade) {
        this.fade = fade;
    }
}
