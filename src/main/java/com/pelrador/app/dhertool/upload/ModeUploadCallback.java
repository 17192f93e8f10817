/*
 * Qiniu completion handler for UploadManager.uploadModeImage: with status 200 or 614 it calls
 * finish with the key set at construction, otherwise error(null); nothing is called when the
 * callback is null.
 */
package com.pelrador.app.dhertool.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONObject;

class ModeUploadCallback implements UpCompletionHandler {

    final UploadManager manager;

    final ResultCallback callback;

    final String key;

    ModeUploadCallback(UploadManager uploadManager, ResultCallback resultCallback, String key) {
        this.manager = uploadManager;
        this.callback = resultCallback;
        this.key = key;
    }


    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        if (info.statusCode != 200 && info.statusCode != 614) {
            if (this.callback != null) {
                this.callback.error(null);
            }
        } else if (this.callback != null) {
            // Callers get the object key, not a URL, unlike ModeImageUrlUploadCallback.
            this.callback.finish(this.key);
        }
    }
}
