/*
 * Gson target for the home-page profile reply: the envelope fields code, view, msg and data, where
 * data maps to the nested HomePageInfo that DHHomePageApi passes to its callers.
 */
package com.pelrador.app.dhertool.community.homepage;

public class DHHomePageInfoBean {

    public int code;
    public String view;

    public HomePageInfo data;
    public String msg;

    public class HomePageInfo {
        public String nick;
        public String area;
        public String sign;
        public String header;
        public String back_img;
        public String sex;
        public String birthday;
        public int danmo_num;
        public int fans_num;
        public int attend_num;
        public int praise_num;
        public int by_praise_num;
        public int attended;
        public int uin;
        public boolean mine;
        public boolean allow_view_praise;
    }
}
