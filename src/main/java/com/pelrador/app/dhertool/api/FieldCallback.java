/*
 * Unwraps one member, named by key, the same way DataCallback does; errors pass through unchanged.
 */
package com.pelrador.app.dhertool.api;

import com.pelrador.app.dhertool.base.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands on one member of the answer, named by key, as JSON text. For answers without the app's
 * {code, view, data} envelope.
 */
class FieldCallback implements ResultCallback {

    final ResultCallback callback;
    final String key;

    FieldCallback(ResultCallback callback, String key) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void finish(Object o) {
        try {
            // With key "list", {"list":{"a":1}} gives {"a":1}; a string member comes out without
            // quotes, and a missing key reaches error as a JSONException.
            callback.finish(((JSONObject) o).get(key).toString());
        } catch (JSONException e) {
            callback.error(e);
        }
    }

    @Override
    public void error(Object o) {
        callback.error(o);
    }
}
