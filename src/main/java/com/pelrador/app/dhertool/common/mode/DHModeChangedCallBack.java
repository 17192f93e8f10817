/*
 * Single-method listener: onModeChanged receives which setting changed, the dark corner or the
 * dark mask.
 */
package com.pelrador.app.dhertool.common.mode;

/**
 * Told when a look setting of the mode changes.
 */
public interface DHModeChangedCallBack {

    enum DHModeChangedType {
        DHModeChangedTypeDarkCorner,
        DHModeChangedTypeDarkMask
    }

    void onModeChanged(DHModeChangedType type);
}
