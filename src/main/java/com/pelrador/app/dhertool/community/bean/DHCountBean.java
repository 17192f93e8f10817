/*
 * Response whose data field is a single integer count.
 */
package com.pelrador.app.dhertool.community.bean;

/**
 * 用户文章数量
 */

public class DHCountBean {

    public int code;
    public String view;
    public String msg;
    public int data;
}
