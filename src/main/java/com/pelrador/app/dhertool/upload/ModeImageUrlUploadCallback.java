package com.pelrador.app.dhertool.upload;

import com.a.a.b.g;
import com.a.a.c.l;
import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONObject;

class ModeImageUrlUploadCallback implements l {

    final UploadManager manager;

    final ResultCallback callback;

    final String key;

    ModeImageUrlUploadCallback(UploadManager uploadManager, ResultCallback resultCallback, String key) {
        this.manager = uploadManager;
        this.callback = resultCallback;
        this.key = key;
    }

    @Override
    public void a(String key, g info, JSONObject response) {
        // Same success rule as the other upload callbacks: 200 or 614, otherwise error(null).
        if (info.e != 200 && info.e != 614) {
            if (this.callback != null) {
                this.callback.error(null);
            }
        } else if (this.callback != null) {
            // Success passes the host-prefixed URL of the stored key, so callers get a full
            // address rather than a key.
            this.callback.finish("http://img.cdn.example/" + this.key);
        }
    }
}
