/*
 * Handles the reply to a profile update. With a wrapped callback present, code 0 persists the
 * current account fields through saveSession and calls finish(null), while any other code is
 * passed to error(code). Only "code" is read from the reply, so the account keeps the values that
 * were sent.
 */
package com.pelrador.app.dhertool.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelrador.app.dhertool.base.ResultCallback;

class SaveCallback implements ResultCallback {
    final UserAccount account;
    final ResultCallback callback;

    SaveCallback(UserAccount account, ResultCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void finish(Object data) {

        JSONObject response = (JSONObject) data;
        try {

            int code = response.getInt("code");

            if (callback != null) {

                if (code == 0) {
                    account.saveSession();
                    callback.finish(null);
                } else {
                    callback.error(code);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.error(account.errorInfo);
        }
    }

    @Override
    public void error(Object data) {
        if (callback != null) {
            callback.error(null);
        }
    }
}
