/*
 * Handles the reply to a social join: it copies "view", resets skip to 0 and, on code 0, merges
 * the data object into the account before saving the session and calling finish(null). In the
 * merge, blank strings never overwrite existing profile values. Non-zero codes go to error(code),
 * and a parse failure passes the account's errorInfo to error.
 */
package com.pelrador.app.dhertool.account;

import com.pelrador.app.dhertool.util.MiscUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.pelrador.app.dhertool.base.ResultCallback;

class ProfileUpdateCallback implements ResultCallback {
    final UserAccount account;
    final ResultCallback callback;


    ProfileUpdateCallback(UserAccount account, ResultCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void finish(Object data) {
        JSONObject response = (JSONObject) data;
        try {
            int code = response.getInt("code");
            account.view = response.optString("view");

            // skip is reset before the code is checked, so it is cleared even on failure and even
            // when there is no callback.
            account.skip = 0;

            if (callback != null) {
                if (code == 0) {
                    JSONObject jsonData = response.optJSONObject("data");
                    account.guid = jsonData.optString("guid");

                    // Each optional field is guarded, so an absent key (optString gives an empty
                    // string) keeps the locally held value.
                    if (!MiscUtils.isBlank(jsonData.optString("img"))) {
                        account.avatarUrl = jsonData.optString("img");
                    }

                    if (!MiscUtils.isBlank(jsonData.optString("nick"))) {
                        // When the nickname changes, the previous one is kept in lastNickname,
                        // which saveProfile sends instead of nickname whenever it is not blank.
                        // Example: local "A" and reply "B" leave lastNickname "A" and nickname
                        // "B".
                        if (!jsonData.optString("nick").equals(account.nickname)) {
                            account.lastNickname = account.nickname;
                        }
                        account.nickname = jsonData.optString("nick");
                    }

                    if (!MiscUtils.isBlank(jsonData.optString("sex"))) {
                        account.sex = jsonData.optString("sex");
                    }

                    if (!MiscUtils.isBlank(jsonData.optString("sign"))) {
                        account.sign = jsonData.optString("sign");
                    }

                    if (!MiscUtils.isBlank(jsonData.optString("area"))) {
                        account.area = jsonData.optString("area");
                    }

                    if (!MiscUtils.isBlank(jsonData.optString("birthday"))) {
                        account.birthday = jsonData.optString("birthday");
                    }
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
