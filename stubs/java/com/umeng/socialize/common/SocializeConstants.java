// Stand-in for the Umeng social SDK's SocializeConstants; the code sets APPKEY.
package com.umeng.socialize.common;

public final class SocializeConstants {
    public static String APPKEY;

    private SocializeConstants() {
    }
}
