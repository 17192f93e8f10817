/*
 * Callback that a WheelView calls with the old and new current index after each change.
 */
package com.pelrador.app.dhertool.common.wheel;

/**
 * Told each time the wheel's current item changes, by a drag, a fling, a tap or setCurrentItem.
 */
public interface OnWheelChangeListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
