/*
 * Receives the outcome of UserAccount.loginByMobile as started by SubmitClickListener; neither
 * finish nor error acts on its argument.
 */
package com.pelrador.app.dhertool.test;

import com.pelrador.app.dhertool.base.ResultCallback;

class SubmitCallback implements ResultCallback {

    final SubmitClickListener listener;

    SubmitCallback(SubmitClickListener submitClickListener) {
        this.listener = submitClickListener;
    }

    @Override
    public void finish(Object data) {
    }

    @Override
    public void error(Object data) {
    }
}
