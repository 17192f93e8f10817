/*
 * Serializable second-level comment with author, reply target, counts and display flags such as
 * isLoadMore and isShowBg.
 */
package com.pelrador.app.dhertool.community.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 二级评论对象
 */

public class SubComment implements Serializable{

    /**
     * Fixed id keeps saved instances readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public int id;
    public int uin;
    public String nick;
    public boolean author;
    public String header;
    public String content;
    public int replyUser;
    public int replyCount;
    public int praiseCount;
    public int status;
    public String replyNick;
    public String time;
    public int parentId;
    public boolean isLoadMore;
    public  int   timeDiff;
    public  String  createTime;


    public List<TopicSites> topicSites;

    public boolean isShowBg;

    /**
     * Package-private inner class. It must stay Serializable because topicSites is serialized with
     * the comment.
     */
    class TopicSites implements Serializable{
        String topic;
        String start;

    }


}
