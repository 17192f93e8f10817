/*
 * Runs startUpload on the thread that fires the timer. Each scheduling needs a new instance,
 * because a TimerTask cannot be scheduled twice.
 */
package com.pelrador.app.dhertool.upload;

import java.util.TimerTask;

/**
 * Starts the next upload pass when the retry timer fires.
 */
class RetryUploadTask extends TimerTask {
    final DHUploadService service;

    RetryUploadTask(DHUploadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.startUpload();
    }
}
