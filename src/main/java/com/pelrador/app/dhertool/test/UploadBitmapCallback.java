/*
 * Receives the result of the avatar upload started by UploadBitmapClickListener and, on success,
 * stores it as the account's avatar URL; errors are ignored.
 */
package com.pelrador.app.dhertool.test;

import com.pelrador.app.dhertool.base.ResultCallback;

class UploadBitmapCallback implements ResultCallback {

    final UploadBitmapClickListener listener;

    UploadBitmapCallback(UploadBitmapClickListener uploadBitmapClickListener) {
        this.listener = uploadBitmapClickListener;
    }

    @Override
    public void finish(Object data) {
        // The result must be a String, or the cast throws.
        listener.account.setAvatarUrl((String) data);
    }

    @Override
    public void error(Object data) {
    }
}
