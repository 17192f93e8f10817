/*
 * Abstract RelativeLayout base for a view that shows one element of the work being made. It only
 * declares the binding, reset, display and release hooks, and each concrete subclass decides how
 * they behave.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.manager.model.DHMakeItem;

/**
 * 表示制作中的单个元素
 */

public abstract class DHMakeBaseItemView extends RelativeLayout {

    public DHMakeBaseItemView(Context context) {
        super(context);
    }


    public DHMakeBaseItemView(Context context, AttributeSet set) {
        super(context, set);
    }

    public abstract void reset();

    abstract void applyItem(DHMakeItem item);

    abstract void setProgressVisible(boolean visible);

    public abstract void refresh();

    abstract void release();

    abstract void show();

    abstract void applyStyle();

}
