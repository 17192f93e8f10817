/*
 * Handles the reply to a phone registration: it copies "view", takes "skip" from the data object
 * when one is present, then reports code 0 as finish(null) and any other code as error(code). It
 * saves no session. UserAccount later passes skip to several requests as the flag skip == 1.
 */
package com.pelrador.app.dhertool.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelrador.app.dhertool.base.ResultCallback;

class SendCodeCallback implements ResultCallback {
    final UserAccount account;
    final ResultCallback callback;

    SendCodeCallback(UserAccount account, ResultCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void finish(Object data) {
        JSONObject response = (JSONObject) data;
        try {

            int code = response.getInt("code");
            account.view = response.optString("view");

            JSONObject jsonData = response.optJSONObject("data");
            if (jsonData != null) {
                account.skip = jsonData.getInt("skip");
            }

            if (callback != null) {
                if (code == 0) {
                    callback.finish(null);
                } else {
                    callback.error(code);
                }
            }

        } catch (JSONException e) {
            callback.error(null);
            e.printStackTrace();
        }
    }

    @Override
    public void error(Object data) {
        if (callback != null) {
            callback.error(null);
        }
    }
}
