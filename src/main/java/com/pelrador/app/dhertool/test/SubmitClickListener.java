/*
 * Click handler that starts UserAccount.loginByMobile and passes a new SubmitCallback holding this
 * listener, through which the callback can reach the activity and account.
 */
package com.pelrador.app.dhertool.test;

import android.view.View;

import com.pelrador.app.dhertool.account.UserAccount;

class SubmitClickListener implements View.OnClickListener {

    final DHAPITestActivity activity;

    final UserAccount account;


    SubmitClickListener(DHAPITestActivity dHAPITestActivity, UserAccount userAccount) {
        this.activity = dHAPITestActivity;
        this.account = userAccount;
    }


    @Override
    public void onClick(View v) {
        account.loginByMobile(  new SubmitCallback(this));
    }
}
