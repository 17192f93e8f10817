/*
 * Mutable holder for one int that travels from the message poller to the home screen's badge.
 */
package com.pelrador.app.dhertool.community.bean;

/**
 * Number of new messages found by the message poller; the home shows it on the message badge.
 */
public class DHEventBusMessageCode {

    private int code;

    public DHEventBusMessageCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
