// Stand-in for the Qiniu upload SDK's ResponseInfo: statusCode (200 = stored, -1 = no connection
// or unreadable data).
package com.qiniu.android.http;

/**
 * Has no isOK() or error fields, unlike Qiniu's ResponseInfo.
 */
public final class ResponseInfo {
    public final int statusCode;

    public ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + "}";
    }
}
