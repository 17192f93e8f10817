/*
 * One hashtag entry with its posts as thumbnails; it also carries code, msg and view like the
 * response wrappers.
 */
package com.pelrador.app.dhertool.community.bean;

import java.util.List;

/**
 * 标签文章列表item
 */

public class DHHashtagArticleListItemBean {

    /**
     * id : 1
     * name : 标签
     * num : 10
     * posts : []
     */

    public int id;
    public String name;
    public int num;
    public List<DHArticalThumBean> posts;
    public int code;

    public String msg;
    public String view;


}
