/*
 * Handles the reply to a user-info request. When the JSON reply's "code" is 0 and it carries a
 * "data" object, it copies the profile fields into the UserAccount, sets the view to
 * V_LOGIN_SUCCESS, persists the session and then calls finish(null) on the wrapped callback. Every
 * other outcome reaches that callback's error.
 */
package com.pelrador.app.dhertool.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelrador.app.dhertool.base.ResultCallback;

class AutoLoginCallback implements ResultCallback {
    final UserAccount account;
    final ResultCallback callback;

    AutoLoginCallback(UserAccount account, ResultCallback callback) {
        this.account = account;
        this.callback = callback;
    }


    @Override
    public void finish(Object data) {

        JSONObject response = (JSONObject) data;
        try {

            // getInt throws JSONException when "code" is absent or not a number, which sends
            // control to the catch block instead of either branch.
            int code = response.getInt("code");
            if (code == 0) {
                JSONObject jsonData = response.optJSONObject("data");
                if (jsonData != null) {
                    account.nickname = jsonData.optString("nick");
                    account.sex = jsonData.optString("sex");
                    account.sign = jsonData.optString("sign");
                    account.birthday = jsonData.optString("birthday");

                    account.avatarUrl = jsonData.optString("img");
                    account.area = jsonData.optString("area");
                    account.view = "V_LOGIN_SUCCESS";
                    account.saveSession();

                    callback.finish(null);

                } else {
                    // A success code with no data object still counts as a failure, and it is
                    // reported without a code.
                    callback.error(null);
                }
            } else {
                callback.error(code);
            }

        } catch (JSONException e) {
            callback.error(null);
            e.printStackTrace();
        }

    }

    @Override
    public void error(Object data) {
        callback.error(null);
    }
}
