/*
 * Qiniu completion handler for homepage images from UploadManager.uploadHomepageImage: status 200
 * or 614 calls finish with the key stored at construction, any other status calls error(null), and
 * a null callback receives nothing.
 */
package com.pelrador.app.dhertool.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONObject;

class HomepageUploadCallback implements UpCompletionHandler {

    final UploadManager manager;

    final ResultCallback callback;

    final String key;

    HomepageUploadCallback(UploadManager uploadManager, ResultCallback resultCallback, String key) {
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
            // Unlike HeadUploadCallback, no host is added; callers get the bare key.
            this.callback.finish(this.key);
        }
    }
}
