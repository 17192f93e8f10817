/*
 * Server reply for a follow or fan list, with each entry's profile and follow status.
 */
package com.pelrador.app.dhertool.community.homepage;

import java.util.List;

public class DHCommunityHomePageFansBean {

    public int code;
    public String msg;
    public List<DHFans> data;
    public String view;

    public class DHFans {
        /**
         * Sent back as the paging offset by the list screens.
         */
        public int id;
        public int uin;  //用户 id
        public String nick;   //昵称
        public String header; //用户头像
        public int attended; //是否已关注
        public String sign; //个性签名
    }
}
