/*
 * Handles the reply to an SMS resend and always copies "view". When a data object is present, it
 * stores guid, uin, sid and nick and saves the session whatever the code is; then code 0 gives
 * finish(null) and other codes give error(code) on the wrapped callback.
 */
package com.pelrador.app.dhertool.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelrador.app.dhertool.base.ResultCallback;

class ThirdPartyLoginCallback implements ResultCallback {



    final UserAccount account;
    final ResultCallback callback;

    ThirdPartyLoginCallback(UserAccount account, ResultCallback callback) {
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

                    // Unlike LoginCallback, this leaves needVerify untouched.
                    account.guid = jsonData.optString("guid");

                    // A missing uin or nick throws before saveSession, after earlier fields such
                    // as guid have already been changed.
                    account.uin = jsonData.getInt("uin");
                    account.sid = jsonData.optString("sid");

                    account.nickname = jsonData.getString("nick");

                    account.saveSession();
                }

                if (callback != null) {
                    if (code == 0) {
                        callback.finish(null);
                    } else {
                        callback.error(code);
                    }
                }
            } catch (JSONException e){
                callback.error(null);
                e.printStackTrace();
            }
        }

        @Override
        public void error(Object data) {
            callback.error(null);
        }
    }
