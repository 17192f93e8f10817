/*
 * Receives the outcome of the third-party login started by FetchClickListener; finish and error
 * both ignore their argument.
 */
package com.pelrador.app.dhertool.test;

import com.pelrador.app.dhertool.base.ResultCallback;

class FetchCallback implements ResultCallback {

    final FetchClickListener listener;

    FetchCallback(FetchClickListener fetchClickListener) {
        this.listener = fetchClickListener;
    }

    @Override
    public void finish(Object data) {
    }

    @Override
    public void error(Object data) {
    }
}
