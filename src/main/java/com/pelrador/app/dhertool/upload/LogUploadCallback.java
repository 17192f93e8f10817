/*
 * Turns a finished log upload into a ResultCallback outcome, and passes the upload key along on
 * success so the caller learns where the log was stored.
 */
package com.pelrador.app.dhertool.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONObject;

/**
 * Maps the log upload result onto the callback: 200 and 614 finish with the key, anything else
 * is an error.
 */
class LogUploadCallback implements UpCompletionHandler {

    final UploadManager manager;
    final ResultCallback callback;

    LogUploadCallback(UploadManager manager, ResultCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // error receives null, so the caller gets neither the status code nor any response text
        // for a failed upload.
        if (info.statusCode != 200 && info.statusCode != 614) {
            callback.error(null);
        } else {
            callback.finish(key);
        }
    }
}
