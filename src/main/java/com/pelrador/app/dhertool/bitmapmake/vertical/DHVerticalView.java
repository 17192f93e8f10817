/*
 * Builds a RelativeLayout that stacks a vertical pager, a tinted toolbar and a tinted overlay
 * button, then puts a close button and mode-specific icon buttons on top. The constructors create
 * all children at once, but the pager gets its adapter only in bindAdapter. bindAdapter also
 * registers a broadcast receiver for item-manager changes, so refreshAdapter needs it first, and
 * unregisterBroadcast must later be given the same activity. Mode state comes from the
 * DHMakeItemManager singleton, and changeIcon writes icon choices back to it. Click and layout
 * handling sit in separate listener classes that receive this view.
 */
package com.pelrador.app.dhertool.bitmapmake.vertical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.utils.AppUtils;
import com.pelrador.app.dhertool.utils.Logger;

import java.lang.reflect.Field;

public class DHVerticalView extends RelativeLayout {
    DHVerticalViewPager viewPager;
    RelativeLayout toolbar;
    Button overlayButton;

    private DHVerticalViewPagerAdapter adapter;
    private DHVerticalViewPagerAdapter.DHVerticalViewPagerAdapterBroadcastReceiver receiver;

    Context context;
    /**
     * 0.5625 equals 9/16.
     */
    float aspectRatio = .5625f;

    /**
     * context is stored before initLayers because the child views built there are created with
     * this field.
     */
    public DHVerticalView(Context context) {
        super(context);
        this.context = context;
        initLayers(context);
    }

    public DHVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayers(context);
    }

    private void initLayers(Context context) {
        // Lets children draw outside this layout's bounds, and the software layer makes the whole
        // view render without hardware acceleration.
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initViewPager();
        initControls();
    }

    /**
     * Affects only views and dialogs created after the call, such as the dialog in changeIcon;
     * existing children keep their context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    private void initViewPager() {
        viewPager = new DHVerticalViewPager(context);
        addView(viewPager);
        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    }

    private void initControls() {
        toolbar = new RelativeLayout(context);
        overlayButton = new Button(context);
        // Later children draw above earlier ones, so the pager sits at the bottom, then the
        // toolbar, then the overlay, and addCloseButton puts the close icon on top.
        addView(toolbar);
        addView(overlayButton);
        addCloseButton();
        // Movie mode gets one icon button (the third), diary mode gets two (first and second), and
        // any other mode gets none.
        if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
            addThirdModeButton();
        } else if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
            addFirstModeButton();
            addSecondModeButton();
        }
        // Alpha 0x99 is 153 of 255, about 60% opaque black.
        overlayButton.setBackgroundColor(0x99_000000);
        toolbar.setBackgroundColor(0x99_000000);
        toolbar.setOnClickListener(new BackgroundClickListener(this));
        overlayButton.setOnClickListener(new OverlayClickListener(this));
    }

    /**
     * A 38dp square with 10dp padding, placed 9dp from the left and 5dp from the top, and added to
     * this layout itself rather than to the toolbar.
     */
    public void addCloseButton() {
        final int padding = AppUtils.dp2px(10);
        ImageView close = new ImageView(context);
        LayoutParams lp = new LayoutParams(AppUtils.dp2px(38), AppUtils.dp2px(38));
        lp.setMargins(AppUtils.dp2px(9), AppUtils.dp2px(5), 0, 0);
        close.setPadding(padding, padding, padding, padding);
        close.setImageResource(R.drawable.dm__nav_cancel);
        close.setBackgroundResource(R.drawable.dh_black_base_white_line_bg);
        addView(close, lp);
        close.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Right-aligned inside the toolbar with a 9dp right margin, next to the second button.
     */
    public void addFirstModeButton() {
        DHMode dhMode = DHMakeItemManager.getInstance(AppUtils.getContext()).getMode();
        int padding = AppUtils.dp2px(5);
        ImageView iconView = new ImageView(context);
        LayoutParams lp = new LayoutParams(AppUtils.dp2px(38), AppUtils.dp2px(38));
        lp.setMargins(0, AppUtils.dp2px(5), AppUtils.dp2px(9), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconView.setPadding(padding, padding, padding, padding);
        iconView.setImageResource(dhMode.getFirstModeIcon());
        iconView.setBackgroundResource(R.drawable.dh_black_base_white_line_bg);
        toolbar.addView(iconView, lp);
        iconView.setOnClickListener(new FirstModeClickListener(this, iconView));
    }

    /**
     * Its 56dp right margin is 9dp plus the first button's 38dp plus a 9dp gap, so it sits just
     * left of the first button.
     */
    public void addSecondModeButton() {
        DHMode dhMode = DHMakeItemManager.getInstance(AppUtils.getContext()).getMode();
        int padding = AppUtils.dp2px(5);
        ImageView iconView = new ImageView(context);
        LayoutParams lp = new LayoutParams(AppUtils.dp2px(38), AppUtils.dp2px(38));
        lp.setMargins(0, AppUtils.dp2px(5), AppUtils.dp2px(56), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconView.setPadding(padding, padding, padding, padding);
        iconView.setImageResource(dhMode.getSecondModeIcon());
        iconView.setBackgroundResource(R.drawable.dh_black_base_white_line_bg);
        toolbar.addView(iconView, lp);
        iconView.setOnClickListener(new SecondModeClickListener(this, iconView));
    }

    /**
     * Uses the same slot as the first button; only one of the two exists in any mode.
     */
    public void addThirdModeButton() {
        DHMode dhMode = DHMakeItemManager.getInstance(AppUtils.getContext()).getMode();
        int padding = AppUtils.dp2px(5);
        ImageView iconView = new ImageView(context);
        LayoutParams lp = new LayoutParams(AppUtils.dp2px(38), AppUtils.dp2px(38));
        lp.setMargins(0, AppUtils.dp2px(5), AppUtils.dp2px(9), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconView.setPadding(padding, padding, padding, padding);
        iconView.setImageResource(dhMode.getThirdModeIcon());
        iconView.setBackgroundResource(R.drawable.dh_black_base_white_line_bg);
        toolbar.addView(iconView, lp);
        iconView.setOnClickListener(new ThirdModeClickListener(this, iconView));
    }

    /**
     * GONE hides the other three views without leaving space for them, so only view1 takes up
     * room.
     */
    public void setStyleViewVisible(View view1, View view2, View vie3, View view4) {
        view1.setVisibility(VISIBLE);
        view2.setVisibility(GONE);
        vie3.setVisibility(GONE);
        view4.setVisibility(GONE);
    }

    /**
     * The current tab is styled last, so if it is the same view as one of the others, the checked
     * size and color win.
     */
    public void setSelectedTextSizeAndColor(TextView curTabTextView, TextView preTabTextView, TextView uncheck, int checkColor, int uncheckedColor, float checkSize, float unCheckedSize) {
        uncheck.setTextSize(unCheckedSize);
        uncheck.setTextColor(uncheckedColor);
        preTabTextView.setTextSize(unCheckedSize);
        preTabTextView.setTextColor(uncheckedColor);
        curTabTextView.setTextSize(checkSize);
        curTabTextView.setTextColor(checkColor);
    }

    /**
     * Needs bindAdapter to have run first; before that, adapter is null.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The receiver is an inner instance of the new adapter, so broadcasts act on that adapter.
     * From API 33 (TIRAMISU), RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this
     * app.
     */
    public void bindAdapter(Activity activity) {
        adapter = new DHVerticalViewPagerAdapter(activity, viewPager);
        viewPager.setAdapter(adapter);
        receiver = adapter.new DHVerticalViewPagerAdapterBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelrador.app.dhertool.DHMovieMakeItemManagerBroadcast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
        // If the reflective swap fails, the error is only logged and the pager keeps its default
        // scroller; with the swap, each page change takes 200 ms with linear timing.
        try {
            // swap the pager's scroller so page transitions run at a fixed speed
            Field mScroller = DHVerticalViewPager.class.getDeclaredField("v");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new LinearInterpolator());
            mScroller.set(viewPager, scroller);
            scroller.setDuration(200);
        } catch (Exception e) {
            Logger.error(" " + e);
        }
    }

    /**
     * With more than one item, the change waits for the user to confirm in a dialog whose listener
     * gets isLeft, resId and the view. With zero or one item it applies at once: isLeft picks the
     * left or right icon slot of the mode, the image is updated, and the manager is notified.
     * Example: one item with isLeft false calls setRightModeIcon(resId).
     */
    final void changeIcon(final ImageView iconImgView, final int resId, final boolean isLeft) {
        if (DHMakeItemManager.getInstance(AppUtils.getContext()).getItems().size() > 1) {
            new AlertDialog.Builder(context).setTitle("").setMessage(getResources().getString(R.string.dh_make_diary_change_size_dialog))
                    .setPositiveButton(getResources().getString(R.string.dh_make_yes), new ConfirmChangeListener(this, isLeft, resId, iconImgView)).setNegativeButton(getResources().getString(R.string.DH_login_cancel), new CancelChangeListener(this)).show();
        } else {
            if (isLeft) {
                DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().setLeftModeIcon(resId);
            } else {
                DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().setRightModeIcon(resId);
            }
            iconImgView.setImageResource(resId);
            DHMakeItemManager.getInstance(AppUtils.getContext()).notifyChanged();
        }
    }

    /**
     * Does nothing if bindAdapter never ran; otherwise activity must be the one that registered
     * the receiver.
     */
    public void unregisterBroadcast(Activity activity) {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
