/*
 * Callers such as GPUImage and FilterGroup pass a row-major array in which pixel (x, y) sits at y
 * * width + x.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Base of every filter. Filters work on the CPU: apply changes the ARGB pixels of a width x height
 * image in place. The base filter leaves them as they are.
 */
public class GPUFilterBase {

    public void apply(int[] pixels, int width, int height) {
    }
}
