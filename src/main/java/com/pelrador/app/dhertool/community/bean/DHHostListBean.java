package com.pelrador.app.dhertool.community.bean;

import java.util.List;

/**
 * 热门标签列表
 */

public class DHHostListBean {

    /**
     * code : 0
     * view : 0.14753700
     * msg : success
     * data : [{"id":1,"num":10,"pic":"","name":""}]
     */

    public int code;
    public String view;
    public String msg;
    public List<HostListItem> data;

    /**
     * One tag entry. As a non-static inner class, it can only be constructed through an enclosing
     * DHHostListBean instance.
     */
    public class HostListItem {
        /**
         * id : 1
         * num : 10
         * pic :
         * name :
         */

        public int id;
        public int num;
        public String pic;
        public String name;
    }


}
