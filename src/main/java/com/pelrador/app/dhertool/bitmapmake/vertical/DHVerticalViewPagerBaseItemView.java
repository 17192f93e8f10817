/*
 * Abstract base for the pager's page views. Both constructors call initViews and then
 * initListeners during super construction, so these subclass overrides run before the subclass's
 * own field initializers. The adapter gives a newly created view its item through setMakeItem and
 * rebinds a cached view through bindItem, then calls reset on either, and calls the other abstract
 * methods on broadcasts.
 */
package com.pelrador.app.dhertool.bitmapmake.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.manager.model.DHMakeItem;

public abstract class DHVerticalViewPagerBaseItemView extends RelativeLayout {
    public interface Callback {
        void onComplete();
    }

    public DHVerticalViewPagerBaseItemView(Context context) {
        super(context);
        initViews(context);
        initListeners(context);
    }

    public DHVerticalViewPagerBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        initListeners(context);
    }

    public abstract void reset();

    abstract void initViews(Context context);

    abstract void bindItem(DHMakeItem item);

    abstract void setHighlighted(boolean enabled);

    public abstract void release();

    abstract void initListeners(Context context);

    abstract void refresh();

    abstract void clearSelection();

    abstract void applyStyle();

    abstract void setAttacherMatrixRotate(float rotationDegrees);

    abstract void setMakeItem(DHMakeItem item);
}
