/*
 * Response holder for the users who praised an article, each entry with uin, id, nick, header,
 * sign and an attended value.
 */
package com.pelrador.app.dhertool.community.bean;

import java.util.List;

/**
 * 文章点赞用户列表
 */

public class DHArticalPraiseUserBean {
    public int code;
    public String view;
    public String msg;
    public List<ArticalPraiseUser> data;

    public class ArticalPraiseUser {
        public int uin;
        public String nick;
        public String header;
        public int id;
        public String sign;
        public int attended;
    }

}
