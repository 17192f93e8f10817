// Stand-in for the Qiniu upload SDK's ResponseInfo (obfuscated name g); e = statusCode
// (200 = stored, -1 = no connection or unreadable data).
package com.a.a.b;

public final class g {
    public final int e;

    public g(int statusCode) {
        this.e = statusCode;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + e + "}";
    }
}
