/*
 * Search response whose data lists matching users, each with header, nick, uin and sign.
 */
package com.pelrador.app.dhertool.community.bean;

import java.util.List;

/**
 * 类描述：搜索结果bean
 */

public class DHSearchResultBean {

    public int code;
    public String view;
    public String msg;
    public List<SearchResult> data;

    public class SearchResult {

        public String header;
        public String nick;
        public int uin;
        public String sign;

    }
}
