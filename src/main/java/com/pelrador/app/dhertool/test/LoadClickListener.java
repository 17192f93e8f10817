/*
 * Click handler that calls UserAccount.saveProfile with a new LoadCallback holding this listener,
 * so the callback can reach the activity and account.
 */
package com.pelrador.app.dhertool.test;

import android.view.View;

import com.pelrador.app.dhertool.account.UserAccount;

class LoadClickListener implements View.OnClickListener {

    final DHAPITestActivity activity;

    final UserAccount account;


    LoadClickListener(DHAPITestActivity activity, UserAccount userAccount) {
        this.activity = activity;
        this.account = userAccount;
    }


    @Override
    public void onClick(View v) {
        account.saveProfile( new LoadCallback(this));
    }
}
