/*
 * Container for the vertical page editor. It holds a DHVerticalViewPager and an overlay of
 * translucent controls whose buttons depend on the current mode type. bind must run with an
 * activity before refresh or unbind: it creates the pager adapter, registers the adapter's
 * receiver for manager broadcasts and swaps the pager's scroller for a 200 ms one. The size toggle
 * buttons go through updateImage, which applies a change at once when the manager holds at most
 * one item and otherwise asks for confirmation first.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.Logger;

import java.lang.reflect.Field;

public class DHVerticalView extends RelativeLayout {
    /**
     * Created in setupViewPager. Its private scroller field is replaced by reflection in bind.
     */
    DHVerticalViewPager viewPager;

    /**
     * Starts as the constructor's context. setContext only affects what is built or shown
     * afterwards, such as the updateImage dialog.
     */
    Context context;
    private DHVerticalViewPagerAdapter adapter;
    private DHVerticalViewPagerAdapter.DHVerticalViewPagerAdapterBroadcastReceiver receiver;

    Button cancelButton;

    RelativeLayout containerLayout;


    /**
     * A 9 to 16 ratio, computed in double and narrowed to float, which gives 0.5625.
     */
    float ratio = (float) (9.0 / 16);

    public DHVerticalView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public DHVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // 修改ClipChildren属性，使边界以外的图片可以显示
        setClipChildren(false);

        // 设置图层类型为软件
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setupViewPager();
        setupControls();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        viewPager = new DHVerticalViewPager(context);
        addView(viewPager);
        // The listener runs on each global layout pass of this view's tree, when the child sizes
        // are known.
        getViewTreeObserver().addOnGlobalLayoutListener(new VerticalViewLayoutListener(this));
    }

    /**
     * 设置其他控件
     */
    private void setupControls() {
        containerLayout = new RelativeLayout(context);
        cancelButton = new Button(context);

        // The add order sets the drawing order: the pager first, then the container, then the
        // translucent cancel button, and the cancel image from addCancelButton last, on top.
        addView(containerLayout);
        addView(cancelButton);
        addCancelButton();
        DHMode mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();
        // Movie mode gets a single screen toggle and diary mode gets the scale and frame toggles.
        // Any other mode type gets neither.
        if (mode.getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
            addBottomButton();
        } else if (mode.getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
            addLeftButton();
            addRightButton();
        }

        // 0x99000000 is black at alpha 0x99, which is 153 of 255, about 60% opaque.
        cancelButton.setBackgroundColor(0x99000000);
        containerLayout.setBackgroundColor(0x99000000);

        containerLayout.setOnClickListener(new VerticalViewRefreshClickListener(this));

        cancelButton.setOnClickListener(new VerticalViewAltClickListener(this));

    }

    /**
     * 添加取消按钮
     */
    public void addCancelButton() {

        // 10dp of padding on each side of a 38dp square leaves an 18dp icon area.
        int size = AppHelper.dpToPx(10);

        ImageView image = new ImageView(context);

        // Added directly to this view rather than the container, with no alignment rule, so it
        // sits in the top-left corner offset by 9dp and 5dp.
        RelativeLayout.LayoutParams lp = new LayoutParams(AppHelper.dpToPx(38), AppHelper.dpToPx(38));
        lp.setMargins(AppHelper.dpToPx(9), AppHelper.dpToPx(5), 0, 0);
        image.setPadding(size, size, size, size);
        image.setImageResource(R.drawable.dm__nav_cancel);
        image.setBackgroundResource(R.drawable.dh_black_base_white_line_btn_bg);
        addView(image, lp);

        image.setOnClickListener(new VerticalViewFinishClickListener(this));
    }

    public void addLeftButton() {
        DHMode mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();
        int size = AppHelper.dpToPx(5);

        final ImageView image = new ImageView(context);

        LayoutParams lp = new LayoutParams(AppHelper.dpToPx(38), AppHelper.dpToPx(38));
        // Right-aligned in the container, 9dp from the edge. The frame button from addRightButton
        // sits at 56dp, which is this 9dp margin plus this 38dp width plus a 9dp gap.
        lp.setMargins(0, AppHelper.dpToPx(5), AppHelper.dpToPx(9), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        image.setPadding(size, size, size, size);
        image.setImageResource(mode.getScaleRes());
        image.setBackgroundResource(R.drawable.dh_black_base_white_line_btn_bg);
        containerLayout.addView(image, lp);

        image.setOnClickListener(new ScaleToggleClickListener(this, image));
    }

    public void addRightButton() {
        DHMode mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();
        int size = AppHelper.dpToPx(5);

        final ImageView image = new ImageView(context);

        LayoutParams lp = new LayoutParams(AppHelper.dpToPx(38), AppHelper.dpToPx(38));
        lp.setMargins(0, AppHelper.dpToPx(5), AppHelper.dpToPx(56), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        image.setPadding(size, size, size, size);
        image.setImageResource(mode.getFrameRes());
        image.setBackgroundResource(R.drawable.dh_black_base_white_line_btn_bg);
        containerLayout.addView(image, lp);

        image.setOnClickListener(new FrameToggleClickListener(this, image));
    }

    public void addBottomButton() {
        DHMode mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();

        int size = AppHelper.dpToPx(5);

        final ImageView image = new ImageView(context);

        LayoutParams lp = new LayoutParams(AppHelper.dpToPx(38), AppHelper.dpToPx(38));

        // Uses the same right-aligned slot as the diary scale button. The two never coexist,
        // because setupControls adds only one of the two sets.
        lp.setMargins(0, AppHelper.dpToPx(5), AppHelper.dpToPx(9), 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        image.setPadding(size, size, size, size);
        image.setImageResource(mode.getScreen());
        image.setBackgroundResource(R.drawable.dh_black_base_white_line_btn_bg);
        containerLayout.addView(image, lp);

        image.setOnClickListener(new ScreenToggleClickListener(this, image));
    }


    public void refresh() {
        // bind must have run first, because adapter is null until then.
        adapter.notifyDataSetChanged();
    }

    /**
     * 绑定显示的数据
     *
     * @param activity 上下文
     */
    public void bind(Activity activity) {
        adapter = new DHVerticalViewPagerAdapter(activity, viewPager);
        viewPager.setAdapter(adapter);

        // An inner-class receiver tied to this adapter instance, so broadcasts act on the pager
        // just created.
        receiver = adapter.new DHVerticalViewPagerAdapterBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelrador.app.dhertool.DHMovieMakeItemManagerBroadcast");
        // From API 33 a receiver registered at runtime must declare its export state.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, intentFilter);
        }

        // Any reflection failure, such as a missing field, is only logged, and the pager keeps its
        // default scroller.
        try {
            // 滚动器字段是私有的，需要反射才能访问
            Field mScroller = DHVerticalViewPager.class.getDeclaredField("scroller");
            mScroller.setAccessible(true);
            DurationScroller scroller = new DurationScroller(viewPager.getContext(), new LinearInterpolator());

            mScroller.set(viewPager, scroller);
            scroller.setScrollDuration(200);
        } catch (Exception e) {
            Logger.error(" " + e);
        }
    }

    /**
     * 更新图片
     *
     * @param view         View
     * @param size         图片id
     * @param mIsClickleft 是否为左侧按钮
     */
    final void updateImage(final ImageView view, final int size, final boolean mIsClickleft) {
        // With two or more items the change waits for the dialog's positive button.
        // ApplyDialogListener receives the same flag, resource id and view.
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getItems().size() > 1) {
            new AlertDialog.Builder(context)
                    .setTitle("")
                    .setMessage(getResources().getString(R.string.dh_make_diary_change_size_dialog))
                    .setPositiveButton(getResources().getString(R.string.dh_make_yes),
                            new ApplyDialogListener(this, mIsClickleft, size, view))
                    .setNegativeButton(getResources().getString(R.string.DH_login_cancel),
                            new CancelDialogListener(this))
                    .show();
        } else {//当只有一张图的时候能切换
            // mIsClickleft chooses which mode property receives the resource id: true sets scale
            // and false sets screen. The same id then becomes the button's icon, and
            // notifySizeChanged announces the change.
            if (mIsClickleft) {
                DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().setScale(size);
            } else {
                DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().setScreen(size);
            }
            view.setImageResource(size);
            DHMakeItemManager.getInstance(AppHelper.getContext()).notifySizeChanged();
        }
    }

    public void unbind(Activity activity) {

        // Call this once per bind, because the platform throws when asked to unregister a receiver
        // that is no longer registered.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
