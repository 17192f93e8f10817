/*
 * Stores one angle; applying it writes every pixel back unchanged.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class RotateFilter extends BaseFilter {

    private float angle;

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
