// Stand-in: obfuscated name of the Umeng social SDK's SocializeConstants; u = APPKEY.
package com.umeng.socialize.common;

public final class d {
    public static String u;

    private d() {
    }
}
