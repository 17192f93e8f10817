package com.pelrador.app.dhertool.upload;

import com.a.a.b.g;
import com.a.a.c.l;
import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONObject;

class HomepageUploadCallback implements l {

    final UploadManager manager;

    final ResultCallback callback;

    final String key;

    HomepageUploadCallback(UploadManager uploadManager, ResultCallback resultCallback, String key) {
        this.manager = uploadManager;
        this.callback = resultCallback;
        this.key = key;
    }


    @Override
    public void a(String key, g info, JSONObject response) {
        // Only 200 and 614 count as success; any other value calls error(null).
        if (info.e != 200 && info.e != 614) {
            if (this.callback != null) {
                this.callback.error(null);
            }
        } else if (this.callback != null) {
            // Unlike the head upload, success reports the bare key rather than a URL.
            this.callback.finish(this.key);
        }
    }
}
