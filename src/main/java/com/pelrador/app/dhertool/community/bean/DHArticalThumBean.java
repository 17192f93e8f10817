/*
 * Thumbnail entry for an article, also used as the element type of hashtag posts.
 */
package com.pelrador.app.dhertool.community.bean;

/**
 * 文章封面
 */

public class DHArticalThumBean {
    public int id;

    public int type;//类型 0：普通文章，1：活跃文章）

    public String img;
    public String pic;
    public int picNum;
}
