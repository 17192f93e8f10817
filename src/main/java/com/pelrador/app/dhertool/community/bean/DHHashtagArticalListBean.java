/*
 * Response listing hashtags, each a DHHashtagArticleListItemBean with id, name, num and a posts
 * list of thumbnails, matching the sample JSON below.
 */
package com.pelrador.app.dhertool.community.bean;

import java.util.List;

/**
 * 标签文章列表
 */

public class DHHashtagArticalListBean {

    /**
     * code : 0
     * view : 0.31328100
     * msg : success
     * data : [{"id":1,"name":"标签","num":10,"posts":[{"id":1,"img":"","pic":"","picNum":0,"type":"","code":""}]}]
     */

    public int code;
    public String view;
    public String msg;
    public List<DHHashtagArticleListItemBean> data;

}
