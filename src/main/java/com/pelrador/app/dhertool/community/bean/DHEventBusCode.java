/*
 * Immutable event carrying one integer code, set at construction and read through getCode.
 */
package com.pelrador.app.dhertool.community.bean;

/**
 * 类描述：发布成功
 */

public class DHEventBusCode {

    private int code;

    public DHEventBusCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
