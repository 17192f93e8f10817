/*
 * Qiniu completion handler for head-image uploads started by UploadManager.uploadHeadImage; it
 * turns the response status into a ResultCallback call and reports success as the image host
 * address formed from the stored key.
 */
package com.pelrador.app.dhertool.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONObject;

class HeadUploadCallback implements UpCompletionHandler {

    final UploadManager manager;

    final ResultCallback callback;

    final String key;

    HeadUploadCallback(UploadManager uploadManager, ResultCallback resultCallback, String key) {
        this.manager = uploadManager;
        this.callback = resultCallback;
        this.key = key;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // Only 200 and 614 in info.statusCode count as success; any other value reports error(null).
        if(info.statusCode != 200 && info.statusCode != 614 )
        {
            if(this.callback != null)
            {
                this.callback.error(null);
            }
        }
        else
        {
            if(this.callback != null)
            {
                // Uses the key captured when the upload was built, not the key argument, and adds
                // the image host so callers get a full URL.
                this.callback .finish("http://img.cdn.example/" + this.key);
            }
        }
    }
}
