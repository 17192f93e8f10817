/*
 * Response holder for a list of activity types: a status code, the view and msg strings, and the
 * entries in data.
 */
package com.pelrador.app.dhertool.community.bean;

import java.util.List;

/**
 * 活动
 */

public class DHActivityTypeBean {
    public int code;
    public String view;
    public String msg;
    public List<ActivityType> data;

    public class ActivityType {
        public int id;
        public String name;
        public String pic;
        public String cn_name;
        public String create_time;
        public int type;
        public String param;
    }
}
