/*
 * Click handler that copies the EditText's current text into the account with setErrorInfo and
 * only then calls bindThirdParty with a new UploadTextCallback.
 */
package com.pelrador.app.dhertool.test;

import android.view.View;
import android.widget.EditText;

import com.pelrador.app.dhertool.account.UserAccount;

class UploadTextClickListener implements View.OnClickListener {

    final DHAPITestActivity activity;

    final UserAccount account;

    final EditText editText;

    UploadTextClickListener(DHAPITestActivity activity, UserAccount userAccount, EditText editText) {
        this.activity = activity;
        this.account = userAccount;
        this.editText = editText;
    }


    @Override
    public void onClick(View v) {
        // The text is read at click time, not when the listener is built.
        account.setErrorInfo(this.editText.getText().toString());
        account.bindThirdParty(new UploadTextCallback(this));
    }
}
