// Stand-in for the Umeng social SDK's SHARE_MEDIA: the platforms the app shares to and signs in
// with (its DHShareItemType values).
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum has many more platforms, such as SMS and EMAIL.
     */
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, FACEBOOK, TWITTER, INSTAGRAM;

    /** Lower-case platform name, e.g. "weixin". */
    @Override
    public String toString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
