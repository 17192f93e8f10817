/*
 * Qiniu completion handler for UploadManager.uploadModeBitmap. A status of 200 or 614 calls finish
 * with the image host prefixed to the key stored at construction; any other status calls
 * error(null). A null callback receives nothing.
 */
package com.pelrador.app.dhertool.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONObject;

class ModeImageUrlUploadCallback implements UpCompletionHandler {

    final UploadManager manager;

    final ResultCallback callback;

    final String key;

    ModeImageUrlUploadCallback(UploadManager uploadManager, ResultCallback resultCallback, String key) {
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
            // The stored key is used rather than the key argument Qiniu passes in.
            this.callback.finish("http://img.cdn.example/" + this.key);
        }
    }
}
