/*
 * Bridges a picsByTag response to the activity's DataCallback: the result is cast to String and
 * parsed with the detail layout, and any failure is reported as a fixed message.
 */
package com.pelrador.app.dhertool.netimage.loader;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.netimage.DHNetImageGridViewActivity;

class DetailListCallback implements ResultCallback {
    final DHNetImageGridViewActivity.DataCallback listener;
    final CategoryLoader loader;

    DetailListCallback(CategoryLoader loader, DHNetImageGridViewActivity.DataCallback listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void finish(Object result) {
        // onSuccess is called even when parsing errors leave the list short or empty.
        listener.onSuccess(loader.parseList(false, (String) result));
    }

    @Override
    public void error(Object exception) {
        listener.onError("失败");
    }
}
