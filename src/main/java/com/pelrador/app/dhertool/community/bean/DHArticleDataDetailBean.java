/*
 * Response holding a single article, typed as the shared list-entry detail class.
 */
package com.pelrador.app.dhertool.community.bean;

/**
 * 文章列表详情类型
 */

public class DHArticleDataDetailBean {

    public int code;
    public String view;
    public String msg;
    public DHArticleBean.ArticleDataListDetails data;
}
