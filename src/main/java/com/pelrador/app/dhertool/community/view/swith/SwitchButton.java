/*
 * Plain Switch under its own class name, with only the code and layout-inflation constructors, so
 * it adds no behavior of its own.
 */
package com.pelrador.app.dhertool.community.view.swith;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the setting rows.
 */
public class SwitchButton extends Switch {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
