/*
 * A BaseFilter subclass whose only state is a float intensity, changed through setIntensity.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class SepiaFilter extends BaseFilter {

    private float intensity;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
