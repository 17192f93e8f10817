// Stand-in: obfuscated name of xUtils 2's HttpUtils (a = download without auto-rename); all
// behaviour is in HttpUtils.
package com.lidroid.xutils;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public final class c extends HttpUtils {
    public c() {
    }

    /** download(url, target, autoResume, callback) */
    public void a(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        download(url, target, autoResume, false, callback);
    }
}
