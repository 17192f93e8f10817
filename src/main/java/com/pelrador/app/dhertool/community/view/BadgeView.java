/*
 * Shows a number in white 10sp text on a red rounded background, and setBadgeCount hides the view
 * for counts of 0 or less.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red count badge; a count of 0 or less hides it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Four dp of side padding in pixels: at density 3 this is 12 px on each side. The top and
        // bottom padding is 0.
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        // A 9 dp radius rounds the ends of the background; at density 2 that is 18 px.
        bg.setCornerRadius(9 * getResources().getDisplayMetrics().density);
        setBackground(bg);
    }

    public void setBadgeCount(int count) {
        // The text is set even when the count hides the badge, so a later VISIBLE shows the last
        // count.
        setText(String.valueOf(count));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
