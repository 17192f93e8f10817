/*
 * Receives the outcome of UserAccount.saveProfile as started by LoadClickListener; neither finish
 * nor error acts on its argument.
 */
package com.pelrador.app.dhertool.test;

import com.pelrador.app.dhertool.base.ResultCallback;

class LoadCallback implements ResultCallback {

    final LoadClickListener listener;

    LoadCallback(LoadClickListener loadClickListener) {
        this.listener = loadClickListener;
    }

    @Override
    public void finish(Object data) {
    }

    @Override
    public void error(Object data) {
    }
}
