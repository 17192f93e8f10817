/*
 * Unwraps the "data" member of a JSONObject answer and passes it on as text; errors pass through
 * unchanged.
 */
package com.pelrador.app.dhertool.api;

import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands on the "data" member of the answer as JSON text.
 */
class DataCallback implements ResultCallback {

    final ResultCallback callback;

    DataCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void finish(Object o) {
        try {
            // Expects the JSONObject that ApiCallback hands to finish, e.g.
            // {"code":0,"data":[1,2]} gives "[1,2]"; a missing "data" throws JSONException, which
            // goes to error.
            callback.finish(((JSONObject) o).get("data").toString());
        } catch (JSONException e) {
            callback.error(e);
        }
    }

    @Override
    public void error(Object o) {
        callback.error(o);
    }
}
