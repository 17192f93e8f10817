/*
 * The four edges are set only by the constructor and, with no getters, are read only when Gson
 * serializes the object.
 */
package com.pelrador.app.dhertool.bitmapmake.manager.bean;

/**
 * Rectangle of one picture inside the composite image, in composite pixels. Serialized with Gson,
 * so the JSON keys are the field names.
 */
public class DHMakeImagePicBean {
    private int left;
    private int top;
    private int right;
    private int bottom;

    public DHMakeImagePicBean(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
