/*
 * Forwards dark-corner and dark-mask mode changes to the manager as Darkcorner and Darkmask
 * broadcasts, with no changed set.
 */
package com.pelrador.app.dhertool.manager;

import com.pelrador.app.dhertool.common.mode.DHModeChangedCallBack;

class ModeChangeListener implements DHModeChangedCallBack {

    final DHMakeItemManager manager;

    ModeChangeListener(DHMakeItemManager manager) {
        this.manager = manager;
    }

    @Override
    public void onModeChanged(DHModeChangedCallBack.DHModeChangedType type) {
        // Any other change type falls through the switch and sends nothing.
        switch (type) {
            case DHModeChangedTypeDarkCorner:
                manager.sendBroadcast(DHMakeItemManager.DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeDarkcorner, null);
                break;
            case DHModeChangedTypeDarkMask:
                manager.sendBroadcast(DHMakeItemManager.DHMakeItemManagerBroadcastType.DHMakeItemManagerBroadcastTypeDarkmask, null);
                break;
        }
    }
}
