package com.pelrador.app.dhertool.upload;

import com.a.a.b.g;
import com.a.a.c.l;
import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONObject;

class ModeUploadCallback implements l {

    final UploadManager manager;

    final ResultCallback callback;

    final String key;

    ModeUploadCallback(UploadManager uploadManager, ResultCallback resultCallback, String key) {
        this.manager = uploadManager;
        this.callback = resultCallback;
        this.key = key;
    }


    @Override
    public void a(String key, g info, JSONObject response) {
        // 200 and 614 are both treated as success; every other value maps to error(null).
        if (info.e != 200 && info.e != 614) {
            if (this.callback != null) {
                this.callback.error(null);
            }
        } else if (this.callback != null) {
            // Reports the key chosen in uploadModeImage; this method's key parameter is not used.
            this.callback.finish(this.key);
        }
    }
}
