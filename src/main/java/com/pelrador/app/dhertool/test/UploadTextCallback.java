/*
 * Receives the outcome of UserAccount.bindThirdParty as started by UploadTextClickListener;
 * neither finish nor error acts on its argument.
 */
package com.pelrador.app.dhertool.test;

import com.pelrador.app.dhertool.base.ResultCallback;

class UploadTextCallback implements ResultCallback {

    final UploadTextClickListener listener;


    UploadTextCallback(UploadTextClickListener uploadTextClickListener) {
        this.listener = uploadTextClickListener;
    }

    @Override
    public void finish(Object data) {

    }

    @Override
    public void error(Object data) {

    }
}
