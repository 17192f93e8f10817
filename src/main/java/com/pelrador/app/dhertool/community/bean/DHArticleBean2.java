/*
 * Paged article-list response whose data wraps a total count and a list of the shared article
 * detail entries.
 */
package com.pelrador.app.dhertool.community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 文章列表类型
 */

public class DHArticleBean2 implements Serializable {

    public int code;
    public String view;
    public String msg;
    public ArticleData data;

    public class ArticleData implements Serializable {

        public int total;
        public List<DHArticleBean.ArticleDataListDetails> list;

    }


}
