package com.pelrador.app.dhertool.community.bean;

/**
 * 自己发表的获取最新文章id
 */

public class DHMyselfArticalBean {

    /**
     * code : 0
     * view : 0.28289500
     * msg :
     * data : info
     */

 public String   code;
   public String   msg;
    public String  data;
}
