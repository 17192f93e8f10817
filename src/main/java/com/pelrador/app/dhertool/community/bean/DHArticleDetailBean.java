/*
 * Serializable response holding one article's details in its own inner class, separate from the
 * list entry type.
 */
package com.pelrador.app.dhertool.community.bean;

import java.io.Serializable;

/**
 * 文章列表导航
 */

public class DHArticleDetailBean implements Serializable {


    public int code;
    public String view;
    public String msg;
    public ArticleDataDetails data;

    /**
     * Unlike DHArticleBean.ArticleDataListDetails, height, width, cut_width and cut_height are
     * strings here, and the picture count is named pic_num. The two types cannot be used
     * interchangeably.
     */
    public class ArticleDataDetails implements Serializable {

        public int id;
        public int uin;
        public String nick;
        public String header;
        public String title;
        public String image;
        public String image_cut;
        public String height;
        public String width;
        public int praise;
        public int comment_count;
        public int attended;
        public String view_count;
        public String dtime;
        public int type;//类型 0：普通文章，1：活跃文章）
        public String cut_width;//裁剪后的宽度
        public String cut_height;//裁剪后的高度
        public String pic;
        public int pic_num;
        public String position;
        public String time;
        public String shareUrl;
        public int praise_count;
    }


}
