/*
 * Serializable praise entry pairing a user's uin and nick name, stored in ArticleExt.praiseUsers.
 */
package com.pelrador.app.dhertool.community.bean;

import java.io.Serializable;

/**
 * 点赞用户列表
 */

public class PraiseUsers implements Serializable {
    public int uin;
    public String nickName;

    public PraiseUsers(String nickName, int uin) {
        this.nickName = nickName;
        this.uin = uin;
    }
}
