/*
 * Keeps a checked flag and mirrors it into the view's selected state, so a drawable selector keyed
 * on state_selected shows it.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a checked state, shown through its drawable's checked state.
 */
public class DHCheckImageView extends ImageView {

    public boolean isChecked;

    public DHCheckImageView(Context context) {
        super(context);
    }

    public DHCheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
        // The drawable's look follows the selected state, not a checked state.
        setSelected(checked);
    }
}
