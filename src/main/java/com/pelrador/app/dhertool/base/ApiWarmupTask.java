package com.pelrador.app.dhertool.base;

import com.pelrador.app.dhertool.api.ApiClient;
import com.pelrador.app.dhertool.util.MiscUtils;

final class ApiWarmupTask implements Runnable {
    @Override
    public void run() {
        ApiClient.setBaseUrl("http://" + MiscUtils.getHostAddress2("api.app.example"));
    }
}
