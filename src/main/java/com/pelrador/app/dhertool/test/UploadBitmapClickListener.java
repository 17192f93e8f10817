/*
 * Click handler that uploads the bitmap given at construction through UserAccount.uploadAvatar;
 * the UploadBitmapCallback it passes keeps this listener so it can write the result back to the
 * same account.
 */
package com.pelrador.app.dhertool.test;

import android.graphics.Bitmap;
import android.view.View;

import com.pelrador.app.dhertool.account.UserAccount;

class UploadBitmapClickListener implements View.OnClickListener {

    final DHAPITestActivity activity;

    final UserAccount account;

    final Bitmap bitmap;


    UploadBitmapClickListener(DHAPITestActivity activity, UserAccount userAccount, Bitmap bitmap) {
        this.activity = activity;
        this.account = userAccount;
        this.bitmap = bitmap;
    }

    @Override
    public void onClick(View v) {
        account.uploadAvatar(bitmap,new UploadBitmapCallback(this));

    }
}
