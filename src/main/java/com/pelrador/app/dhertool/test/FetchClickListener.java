/*
 * Click handler that starts UserAccount.loginWithThirdParty, passing a new FetchCallback that
 * holds this listener so the callback can reach the activity and account.
 */
package com.pelrador.app.dhertool.test;

import android.view.View;

import com.pelrador.app.dhertool.account.UserAccount;

class FetchClickListener implements View.OnClickListener {

    final DHAPITestActivity activity;

    final UserAccount account;

    FetchClickListener(DHAPITestActivity activity, UserAccount userAccount) {
        this.activity = activity;
        this.account = userAccount;
    }

    @Override
    public void onClick(View v) {
        account.loginWithThirdParty( new FetchCallback(this));
    }
}
