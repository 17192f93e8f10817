/*
 * Handles the reply to a password login and always copies "view". Only when a wrapped callback
 * exists and "code" is 0 does it copy the data object's identity and profile fields into the
 * account, save the session and call finish(null); a non-zero code becomes error(code).
 */
package com.pelrador.app.dhertool.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelrador.app.dhertool.base.ResultCallback;

class ProfileLoadCallback implements ResultCallback {
    final UserAccount account;
    final ResultCallback callback;

    ProfileLoadCallback(UserAccount account, ResultCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
        public void finish(Object data) {
        JSONObject response = (JSONObject) data;
        try {
            int code = response.getInt("code");
            account.view = response.optString("view");
            // With no wrapped callback, the reply's profile data is ignored entirely, not only the
            // notification.
            if (callback != null) {
                if (code == 0) {
                    JSONObject jsonData = response.optJSONObject("data");
                    account.guid = jsonData.optString("guid");
                    account.avatarUrl = jsonData.optString("img");
                    account.nickname = jsonData.optString("nick");

                    account.sex = jsonData.optString("sex");
                    account.sign = jsonData.optString("sign");
                    account.area = jsonData.optString("area");
                    account.birthday = jsonData.optString("birthday");
                    // uin is the only required field here. If it is absent, getInt throws after
                    // the string fields were set, so they stay changed but are never saved.
                    account.uin = jsonData.getInt("uin");
                    account.sid = jsonData.optString("sid");


                    account.saveSession();
                    callback.finish(null);
                } else {
                    callback.error(code);
                }
            }
        } catch (JSONException e){
            e.printStackTrace();
            callback.error(null);
        }
    }

    @Override
    public void error(Object data) {
        if (callback != null) {
            callback.error(null);
        }
    }
}
