/*
 * Connects an array to WheelView. getItemsCount bounds the indexes the wheel asks for, and getItem
 * turns one entry into a centred single-line TextView through String.valueOf, so a null entry
 * shows as "null".
 */
package com.pelrador.app.dhertool.common.wheel.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each item of an array as one text row of a WheelView. Subclasses restyle the rows in
 * configureTextView.
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * The row of item index: cachedView when it is a row made here before, else a new one.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // A TextView passed back is reused and restyled; any other view, or null, gets a new row.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        configureTextView(view);
        // index must be in 0..getItemsCount() - 1. WheelView checks this before calling.
        view.setText(String.valueOf(items[index]));
        return view;
    }

    protected void configureTextView(TextView view) {
        view.setGravity(Gravity.CENTER);
        // A plain float size is taken in scaled pixels (sp).
        view.setTextSize(18);
        view.setTextColor(0xFF333333);
        view.setSingleLine(true);
    }
}
