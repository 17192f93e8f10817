/*
 * Receives the composer's outcome. On success it posts the result as message 1001 to the preview
 * activity's handler, which opens sharing; on error it only dismisses the saving dialog.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.os.Message;

import com.pelrador.app.dhertool.base.ResultCallback;

class ShareCallback implements ResultCallback {
    final PreviewShareThread shareThread;

    ShareCallback(PreviewShareThread shareThread) {
        this.shareThread = shareThread;
    }

    @Override
    public void finish(Object content) {
        Message returnMsg = shareThread.saveTask.delayedTask.activity.handler.obtainMessage();
        returnMsg.obj = content;
        // Must equal DHPreViewActivity.messageWhat; any other code falls through to the handler's
        // default branch and is ignored.
        returnMsg.what = 1001;
        shareThread.saveTask.delayedTask.activity.handler.sendMessage(returnMsg);
    }

    @Override
    public void error(Object error) {
        shareThread.saveTask.delayedTask.activity.saveDialog.dismiss();
    }
}
