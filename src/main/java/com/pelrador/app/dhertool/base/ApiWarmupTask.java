package com.pelrador.app.dhertool.base;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.util.MiscUtils;

final class ApiWarmupTask implements Runnable {
    @Override
    public void run() {
        String address = MiscUtils.getHostAddress2("api.app.example");
        // A failed lookup answers "": the base URL then stays as it is.
        if (!MiscUtils.isBlank(address)) {
            DanmoApi.setBaseUrl("http://" + address);
        }
    }
}
