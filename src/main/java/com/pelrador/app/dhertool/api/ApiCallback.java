/*
 * okhttp calls this on a worker thread, so the body is read and parsed there and only the result
 * or the error is posted to the main looper, letting the ResultCallback touch views.
 */
package com.pelrador.app.dhertool.api;

import android.os.Handler;
import android.os.Looper;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an okhttp answer into a ResultCallback call on the main thread: finish with the body
 * parsed as a JSONObject for a 2xx answer, error otherwise (the HTTP code, or the exception).
 */
class ApiCallback implements Callback {

    /**
     * Shared by all instances; it is built on the main looper, so it can be made from any thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    final ResultCallback callback;
    final String url;

    ApiCallback(ResultCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        DanmoApi.log.error(url, e);
        error(e);
    }

    @Override
    public void onResponse(Response response) throws IOException {
        if (!response.isSuccessful()) {
            DanmoApi.log.error(url + " " + response.code());
            // Closes the unread body so the connection is released; on success, string() reads the
            // body and closes it.
            response.body().close();
            // The Integer code, e.g. 404, is what the callback's error receives.
            error(response.code());
            return;
        }
        final JSONObject json;
        try {
            json = new JSONObject(response.body().string());
        } catch (JSONException e) {
            DanmoApi.log.error(url, e);
            error(e);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.finish(json);
            }
        });
    }

    private void error(final Object o) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.error(o);
            }
        });
    }
}
