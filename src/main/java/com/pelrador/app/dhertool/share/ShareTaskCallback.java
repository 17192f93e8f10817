/*
 * A ResultCallback for the share activity in which both finish and error do nothing, so neither
 * outcome triggers any action.
 */
package com.pelrador.app.dhertool.share;

import com.pelrador.app.dhertool.base.ResultCallback;

class ShareTaskCallback implements ResultCallback {
    final DHShareActivity activity;

    ShareTaskCallback(DHShareActivity activity) {
        this.activity = activity;
    }

    public void finish(Object result) {
    }

    public void error(Object result) {
    }
}
