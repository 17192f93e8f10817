/*
 * Serializable response for an article list; each element of data is an ArticleDataListDetails,
 * whose articleExt holds praise, comment and layout extras. DHArticleBean2,
 * DHArticleDataDetailBean, DHNewestHashtagArticleBean and DHRecommendUserBean reuse the nested
 * detail class, so changing its fields changes all of them.
 */
package com.pelrador.app.dhertool.community.bean;

import com.pelrador.app.dhertool.community.comment.DHCommunityCommentBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 文章列表类型
 */

public class DHArticleBean implements Serializable {

    public int code;
    public String view;
    public String msg;
    public List<ArticleDataListDetails> data;

    /**
     * Extra data attached to one article. Every field type here must be Serializable for the
     * enclosing article to be written with Java serialization.
     */
    public static class ArticleExt implements Serializable {
        public int praiseId;
        public HashMap<String, String> positionMap;
        public double flowHeight;
        public String flowPic;
        public double flowWidth;
        public int status;
        public Attr attr;
        public int isAll;
        public List<PraiseUsers> praiseUsers;
        public DHCommunityCommentBean.CommentData comment;
        public List<DHCommunityCommentBean.CommentData> commentList;

    }

    public static class Attr implements Serializable {
        public int activityId;
    }

    /**
     * Static nested, so it can be created without an outer DHArticleBean instance, and other beans
     * reference it directly.
     */
    public static class ArticleDataListDetails implements Serializable {

        public int uin;
        public String title;
        public String image;
        public int height;
        public int width;
        public int praise;
        public int praise_count;
        public String view_count;
        public String dtime;
        public int id;
        public int comment_count;


        public String image_cut;
        public int attended;
        public int type;//类型 0：普通文章，1：活跃文章）
        public int cut_width;//裁剪后的宽度
        public int cut_height;//裁剪后的高度
        public String pic;
        public int picNum;
        public int timeDiff;//离当前时间差（单位：分钟）
        public String time;//发表时间
        public String position;
        public String nick;
        public String header;
        public ArticleExt articleExt;

        public String shareUrl;

        public boolean isNoLoad;//是否没有下一页了
    }


}
