package com.pelrador.app.dhertool.upload;

import com.a.a.b.g;
import com.a.a.c.l;
import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONObject;

/**
 * Maps the log upload result onto the callback: 200 and 614 finish with the key, anything else
 * is an error.
 */
class LogUploadCallback implements l {

    final UploadManager manager;
    final ResultCallback callback;

    LogUploadCallback(UploadManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(String key, g info, JSONObject response) {
        if (info.e != 200 && info.e != 614) {
            callback.error(null);
        } else {
            callback.finish(key);
        }
    }
}
