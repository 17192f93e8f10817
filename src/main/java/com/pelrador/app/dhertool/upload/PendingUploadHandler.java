/*
 * Finishes a pending post in two steps: first the picture upload result, then the article request,
 * whose callback drives the service's uploading flag and its next pass. Every branch of the shown
 * callbacks clears service.uploading, before either a retry or the next startUpload. A service
 * with uploading set to false can therefore begin another pass once this handler has answered.
 */
package com.pelrador.app.dhertool.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.upload.model.CachedArticle;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the picture upload of one pending post. On success (200, or 614 when the file already
 * exists) the article is posted with the picture's URL and the record is deleted, then the next
 * pending post starts; any failure clears the uploading flag and retries after 3 s.
 */
class PendingUploadHandler implements UpCompletionHandler {

    final DHUploadService service;
    final CachedArticle article;
    final String path;

    PendingUploadHandler(DHUploadService service, CachedArticle article, String path) {
        this.service = service;
        this.article = article;
        this.path = path;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // The flag is cleared before scheduleRetry, so the service is no longer marked as
        // uploading while the retry waits.
        if (info.statusCode != 200 && info.statusCode != 614) {
            service.logger.info("上传失败：" + path);
            service.uploading = false;
            service.scheduleRetry();
            return;
        }
        // This stays null when no picture array was stored or its text is not valid JSON; the
        // request is then sent with a null array and does not fail.
        JSONArray picArray = null;
        try {
            if (article.getPicArray() != null) {
                picArray = new JSONArray(article.getPicArray());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cover URL is a fixed prefix plus the article's stored upload key, not the key handed
        // to complete.
        DanmoApi.addArticleV2(article.getDescription(), "http://img.cdn.example/" + article.getUploadKey(),
                article.getContent(), article.getModeType(), picArray, article.getImageSize(),
                article.getLongitude(), article.getLatitude(), article.getLocationInfo(),
                article.getPicNum(), article.getActivityId(), service, new ResultCallback() {
                    @Override
                    public void finish(Object result) {
                        try {
                            // Only code 0 counts as posted. A reply without a code throws
                            // JSONException and falls through to error like any other reply.
                            if (((JSONObject) result).getInt("code") == 0) {
                                // The record is handled and the flag cleared before startUpload,
                                // so the next pass begins with this post already done.
                                service.updateRecord(article);
                                service.uploading = false;
                                service.startUpload();
                                return;
                            }
                        } catch (JSONException | DbException e) {
                            e.printStackTrace();
                        }
                        error(result);
                    }

                    @Override
                    public void error(Object result) {
                        service.uploading = false;
                        service.scheduleRetry();
                    }
                });
    }
}
