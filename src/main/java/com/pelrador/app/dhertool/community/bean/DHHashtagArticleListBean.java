/*
 * Response whose data is a flat list of article thumbnails, the same element type used for a
 * hashtag item's posts.
 */
package com.pelrador.app.dhertool.community.bean;

import java.util.List;

/**
 * 标签文章列表item的itemlist
 */

public class DHHashtagArticleListBean {

    /**
     * code : 0
     * view : 0.13122000
     * msg :
     * data : [{"id":1,"img":"","pic":"","picNum":0,"type":""}]
     */

    public int code;
    public String view;
    public String msg;
    public List<DHArticalThumBean> data;

}
