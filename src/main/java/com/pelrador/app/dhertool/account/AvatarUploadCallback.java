/*
 * Takes the result string of an image upload, stores it as the account's avatar URL and forwards
 * the same string to the wrapped callback if there is one. Failures reach that callback as
 * error(null).
 */
package com.pelrador.app.dhertool.account;

import com.pelrador.app.dhertool.base.ResultCallback;

class AvatarUploadCallback implements ResultCallback {
    final UserAccount account;
    final ResultCallback callback;

    AvatarUploadCallback(UserAccount account, ResultCallback callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void finish(Object data) {
        String result = (String) data;
        account.avatarUrl = result;
        if (callback != null) {
            callback.finish(data);
        }
    }

    @Override
    public void error(Object data) {
        if (callback != null) {
            callback.error(null);
        }
    }
}
