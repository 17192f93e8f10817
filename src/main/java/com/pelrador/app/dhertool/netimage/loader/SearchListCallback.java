/*
 * Bridges a searchPics response to the DataCallback; it is the only callback that passes true, so
 * entries are read with parseItem's title, thumbUrl and pic_url layout.
 */
package com.pelrador.app.dhertool.netimage.loader;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.netimage.DHNetImageGridViewActivity;

class SearchListCallback implements ResultCallback {
    final DHNetImageGridViewActivity.DataCallback listener;
    final CategoryLoader loader;

    SearchListCallback(CategoryLoader loader, DHNetImageGridViewActivity.DataCallback listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public void finish(Object result) {
        listener.onSuccess(loader.parseList(true, (String) result));
    }

    @Override
    public void error(Object exception) {
        // The exception is not passed on; the listener receives only the fixed failure text.
        listener.onError("失败");
    }
}
