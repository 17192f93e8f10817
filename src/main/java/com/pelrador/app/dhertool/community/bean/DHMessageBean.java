/*
 * Response for user messages: data lists DHMessage entries, each with sender, content, type and an
 * ext block holding article and comment references. Gson maps the JSON key attened onto the field
 * attended through SerializedName.
 */
package com.pelrador.app.dhertool.community.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用户消息对象
 */

public class DHMessageBean {

    /**
     * code : 0
     * view : 0.24293000
     * msg :
     * data : [{"id":1,"createTime":"","sendHeader":"","sendUin":1,"content":"eee","type":1,"time":0,"nick":"eeee","url":"","ext":{"attened":0,"articleId":0,"commentId":0,"articleImg":""}}]
     */

    public int code;
    public String view;
    public String msg;
    public List<DHMessage> data;

    public class DHMessage {
        /**
         * id : 1
         * createTime :
         * sendHeader :
         * sendUin : 1
         * content : eee
         * type : 1
         * time : 0
         * nick : eeee
         * url :
         * ext : {"attened":0,"articleId":0,"commentId":0,"articleImg":""}
         */

        public int id;
        public String createTime;
        public String sendHeader;
        public int sendUin;
        public String content;
        public int type;
        public int time;
        public String nick;
        public String url;
        public Ext ext;
        public int timeDiff;

    }

    /**
     * The sample JSON spells this key attened, and the annotation keeps that wire name while the
     * field reads attended. The field can be renamed without affecting parsing, but editing the
     * annotation value changes which key is read.
     */
    public class Ext {
        /**
         * attened : 0
         * articleId : 0
         * commentId : 0
         * articleImg :
         */

        @SerializedName("attened")
        public int attended;
        public int articleId;
        public int commentId;
        public String articleImg;
    }
}
