/*
 * Stores an integer edge size; applying it writes every pixel back unchanged.
 */
package com.pelrador.app.dhertool.common.gpuimage;

/**
 * Holds its parameter only; the image is left as it is.
 */
public class EdgeFilter extends BaseFilter {

    private int edgeSize;

    public void setEdgeSize(int edgeSize) {
        this.edgeSize = edgeSize;
    }
}
