// Stand-in for the Facebook SDK's GraphRequest ("me" request only). No Graph API is reached:
// executeAsync() answers the callback on the main thread with a JSON identity made from
// "facebook": {"id": "stub-facebook", "name": "facebook user"}, limited to the requested fields.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, where the Facebook SDK returns a GraphRequestAsyncTask; fields are matched
     * as substrings, so a list holding only "first_name" still adds "name", which the Graph API
     * would leave out.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        String fields = parameters.getString("fields");
        try {
            if (fields == null || fields.contains("id")) {
                me.put("id", token != null ? token.getUserId() : "stub-facebook");
            }
            if (fields == null || fields.contains("name")) {
                me.put("name", "facebook user");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, new GraphResponse());
                }
            }
        });
    }
}
