/*
 * Response for the newest articles under a hashtag: data holds num and a list of shared article
 * detail entries.
 */
package com.pelrador.app.dhertool.community.bean;

import java.util.List;

/**
 * 最新标签列表
 */

public class DHNewestHashtagArticleBean {

    public int code;
    public String view;
    public String msg;
    public NewestHashtagArticleBean data;

    public class NewestHashtagArticleBean {

        public int num;
        public List<DHArticleBean.ArticleDataListDetails> list;

    }
}
