/*
 * Second-level page that edits one process item with a slider. onActivityCreated takes the filter
 * group's selected item, which AdjustItemSelectListener sets just before creating this page, and
 * wraps its filter in a FilterAdjuster. It shows the one-way bar for items with extra controls and
 * the two-way bar for the rest. Slider listeners call the adjuster, store the value in
 * item.progress and refresh the image, while the progress field keeps the starting value for the
 * cancel button.
 */
package com.pelrador.app.dhertool.bitmapmake.filter.adjust;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.filter.DHFilterActivity;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.ImageProcessFactory;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHImageProcessItem;
import com.pelrador.app.dhertool.common.seekbar.ProgressSeekBar;
import com.pelrador.app.dhertool.common.seekbar.TwoWaysSeekBar;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * 设置seekBar,点击滤镜调参
 */
@SuppressLint("ValidFragment")
public class DHProcessBitmapAdjustSeekFragment extends Fragment {
    private TwoWaysSeekBar twoWaysSeekBar;
    private ProgressSeekBar progressSeekBar;
    /**
     * Item progress read when the slider was set up; the slider listeners do not change it, so
     * cancel can restore it.
     */
    int progress;
    /**
     * Page shown again by cancel and complete.
     */
    DHProcessBitmapAdjustFragment parentFragment;

    /**
     * Created in onActivityCreated; applyAdjustment and TwoWaysSeekBarListener do nothing while it
     * is null.
     */
    ImageProcessFactory.FilterAdjuster adjuster;

    public DHProcessBitmapAdjustSeekFragment(DHProcessBitmapAdjustFragment parent) {
        this.parentFragment = parent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dh_make_process_adjust_seekbar_fragment, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();

        DHImageProcessItem imageProcessItem = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterGroup().getSelectedProcessItem();//在seekbar出现之前先记录选择的是哪个滤镜

        // Creating an inner-class instance needs an outer ImageProcessFactory instance, so a new
        // one is made here.
        adjuster = new ImageProcessFactory().new FilterAdjuster(imageProcessItem.filter);

        twoWaysSeekBar = (TwoWaysSeekBar) view.findViewById(R.id.make_process_adjust_seekbar);
        progressSeekBar = (ProgressSeekBar) view.findViewById(R.id.make_process_adjust_only_seekbar);

        progressSeekBar.setTextSize(AppHelper.dpToPx(12));
        progressSeekBar.setTextColor(Color.parseColor("#4e8795"));
        int padding = AppHelper.dpToPx(20);
        progressSeekBar.setMyPadding(padding, padding, padding, padding);//四边距
        progressSeekBar.setIshide(true);

        if (imageProcessItem.hasExtraControls) {
            setupProgressSeekBar(imageProcessItem);
            progressSeekBar.setVisibility(View.VISIBLE);
            twoWaysSeekBar.setVisibility(View.GONE);
        } else {
            setupTwoWaysSeekBar(imageProcessItem);
            progressSeekBar.setVisibility(View.GONE);
            twoWaysSeekBar.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.make_process_adjust_cancel_btn).setOnClickListener(new AdjustCancelClickListener(this, imageProcessItem));
        view.findViewById(R.id.make_process_adjust_complete_btn).setOnClickListener(new AdjustCompleteClickListener(this));
    }

    /**
     * 设置双向seekbar,进度以100为中点
     */
    public void setupTwoWaysSeekBar(final DHImageProcessItem item) {
        progress = item.progress;
        // The bar's middle is 100, so stored progress p sits at position p + 100: -30 maps to 70,
        // and 0 to the centre. setProgress runs before the listener is attached, so setup itself
        // does not trigger TwoWaysSeekBarListener.
        twoWaysSeekBar.setProgress(progress + 100);//设置初始位置
        twoWaysSeekBar.setOnSeekBarChangeListener(new TwoWaysSeekBarListener(this, item));
    }

    /**
     * 设置单向seekbar,并应用当前进度
     */
    private void setupProgressSeekBar(final DHImageProcessItem item) {
        progress = item.progress;
        progressSeekBar.setProgress(progress);
        // Unlike the two-way setup, the stored value is applied at once so the image matches the
        // bar; the listener is attached afterwards, so setProgress does not fire it.
        applyAdjustment(item, progress);
        progressSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, item));
    }

    /**
     * 用于当前滤镜效果的设置
     */
    public void applyAdjustment(DHImageProcessItem item, int value) {
        // Applies the filter first, then stores the value, then redraws; the hosting activity must
        // be a DHFilterActivity for the cast to work.
        if (adjuster != null) {
            adjuster.applyAdjustment(value);
            item.progress = value;
            ((DHFilterActivity) getActivity()).refreshImage();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
