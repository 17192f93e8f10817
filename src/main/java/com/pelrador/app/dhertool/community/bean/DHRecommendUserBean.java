/*
 * Serializable response of recommended users, each with profile fields, an attended value and a
 * list of their articles.
 */
package com.pelrador.app.dhertool.community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 类描述：用户推荐bean
 */

public class DHRecommendUserBean implements Serializable {

    public int code;
    public String view;
    public String msg;
    public List<RecommendUser> data;

    /**
     * Inner class, so serializing it also writes the enclosing DHRecommendUserBean instance.
     */
    public class RecommendUser implements Serializable {

        public int id;
        public int uin;
        public String nick;
        public String header;
        public String sign;
        public int attended;
        public List<DHArticleBean.ArticleDataListDetails> articleList;
    }
}
