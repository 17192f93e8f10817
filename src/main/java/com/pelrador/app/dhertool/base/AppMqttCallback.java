/*
 * Receives the outcome of the push subscription that DHBaseApplication makes at startup; both
 * handlers have empty bodies, so success and failure are both ignored.
 */
package com.pelrador.app.dhertool.base;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class AppMqttCallback implements IMqttActionListener {
    final DHBaseApplication application;

    AppMqttCallback(DHBaseApplication application) {
        this.application = application;
    }

    @Override
    public void onFailure(IMqttToken token, Throwable throwable) {
    }

    @Override
    public void onSuccess(IMqttToken token) {
    }
}
