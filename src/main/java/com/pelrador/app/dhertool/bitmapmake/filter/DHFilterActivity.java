/*
 * Android screen that shows the selected item's bitmap in a GPU image view, applies its stored
 * filters and rotation, and on completion captures the rendered result back into that item.
 * onCreate builds the views, the filter fragment and the visibility receiver, then posts an
 * InitHandler message. The first window focus decodes the bitmap, sizes the view to it and sets
 * the image. InitHandler polls until those bitmap sizes are non-zero, then applies filters and
 * rotation. The complete button starts FilterApplyTask, which reads imageView, bitmapWidth and
 * bitmapHeight from this activity and finishes it through FinishRunnable.
 */
package com.pelrador.app.dhertool.bitmapmake.filter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.bitmapmake.filter.filter.DHProcessBitmapFilterFragment;
import com.pelrador.app.dhertool.bitmapmake.filter.manager.model.DHImageProcessItem;
import com.pelrador.app.dhertool.common.gpuimage.FilterGroup;
import com.pelrador.app.dhertool.common.gpuimage.GPUFilterBase;
import com.pelrador.app.dhertool.common.gpuimage.GPUImageView;
import com.pelrador.app.dhertool.common.gpuimage.Rotation;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.BitmapUtils;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DHFilterActivity extends DHBaseFragmentActivity implements View.OnClickListener {

    public final int firstMode = 0x01;
    public final int secondMode = 0x02;
    private Dialog loadingDialog;

    /**
     * 返回碼
     */
    public final int filterResultCode = 2001;

    /**
     * Package-private so FilterApplyTask can capture the rendered image from another thread.
     */
    GPUImageView imageView;
    private View completeButton;
    /**
     * Zero until the first focus callback decodes the bitmap; InitHandler waits on these, and
     * FilterApplyTask uses them as the capture size.
     */
    int bitmapHeight;
    int bitmapWidth;
    /**
     * Measured size of the image view at first focus, used as the bounding box when fitting the
     * image.
     */
    private int viewHeight;
    private int viewWidth;
    /**
     * Kept offset by +90 from the stored rotation, because rotateImage subtracts 90 before
     * applying it.
     */
    private int rotationDegrees;
    private DHCompleteBtnVisibilityBroadcastReceiver completeBtnReceiver;
    private DHProcessBitmapFilterFragment filterFragment;
    /**
     * Cleared only by InitHandler, so each focus gain before then decodes and sets the bitmap
     * again.
     */
    private boolean firstLayout = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_make_bitmap_process_activity);
        loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.dh_make_start_activity_dialog_loading), false);

        imageView = (GPUImageView) findViewById(R.id.make_bitmap_process_image);

        filterFragment = new DHProcessBitmapFilterFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.make_bitmap_process_fragemnt, filterFragment).commit();
        findViewById(R.id.make_process_cancel_btn).setOnClickListener(this);
        completeButton = findViewById(R.id.make_process_complete_btn);
        completeButton.setOnClickListener(this);

        // Example: a stored rotation of 90 gives 180 here, and the first rotateImage call from
        // InitHandler brings it back to 90.
        rotationDegrees = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getRotation() + 90;

        completeBtnReceiver = new DHCompleteBtnVisibilityBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match the one used by whatever sends the visibility broadcast, or
        // onReceive never runs.
        intentFilter.addAction("com.pelrador.app.dhertool.DHCompleteBtnVisibilityBroadcastReceiver");
        registerReceiver(completeBtnReceiver, intentFilter);

        // apply the filters and rotation once the image has been laid out
        InitHandler handler = new InitHandler();
        Message message = handler.obtainMessage();
        // The handler is created on the main thread, so handleMessage runs there after 2000 ms. It
        // waits another 2000 ms while onWindowFocusChanged has not yet set the bitmap sizes.
        handler.sendMessageDelayed(message, 2000);

    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("DM_mode_selectpic_make_filter");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("DM_mode_selectpic_make_filter");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    public void rotateImage() {
        // Java's % keeps the sign, so from 0 this gives -90 and the value can stay negative;
        // Math.abs turns -90 into 90 for Rotation.fromInt, and from -270 the next step gives -360
        // % 360 = 0.
        rotationDegrees = (rotationDegrees - 90) % 360;
        imageView.setRotation(Rotation.fromInt(Math.abs(rotationDegrees)));
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        int desireHeight = viewHeight;
        int desireWidth = viewWidth;
        // Upright (0 or 180): the longer bitmap side fills the view. Example: view 800x1000,
        // bitmap 600x1200 gives width 600*1000/1200 = 500 and height 1000, all in integer
        // arithmetic.
        if (Math.abs(rotationDegrees) % 360 == 180 || Math.abs(rotationDegrees) % 360 == 0) {
            if (bitmapHeight > bitmapWidth) {
                desireWidth = (int) (bitmapWidth * viewHeight / bitmapHeight + 0.5f);
            } else {
                desireHeight = (int) (bitmapHeight * viewWidth / bitmapWidth + 0.5f);
            }
        } else {
            // image is turned sideways
            if (bitmapHeight > bitmapWidth) {
                // Sideways, the bitmap's height lies along the view's width. With the same
                // 800x1000 view and 600x1200 bitmap, height becomes 600*800/1200 = 400 and width
                // stays 800.
                desireHeight = (int) (bitmapWidth * viewWidth / bitmapHeight + 0.5f);
            } else {
                desireWidth = (int) (bitmapHeight * viewHeight / bitmapWidth + 0.5f);
            }
        }

        params.width = desireWidth;
        params.height = desireHeight;
        imageView.setLayoutParams(params);
        DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().setRotation(rotationDegrees);
    }

    /**
     * Casts the view's current filter to FilterGroup, so a filter of any other type throws
     * ClassCastException here.
     */
    public void applyFilterItem(DHImageProcessItem item) {
        ((FilterGroup) imageView.getFilter()).addFilter(item.filter);
    }

    /**
     * Builds a new FilterGroup from the selected item's stored list and replaces the view's
     * filter; an empty list leaves the current filter in place.
     */
    public void applyFilterList() {
        ArrayList<GPUFilterBase> filters = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getFilterGroup().getFilterList();
        if (filters.size() != 0) {
            FilterGroup filterGroup = new FilterGroup();
            for (int i = 0; i < filters.size(); i++) {
                filterGroup.addFilter((filters.get(i)));
            }
            imageView.setFilter(filterGroup);
        }

    }

    /**
     * Re-renders with the current filters, for example after a filter in the group has been
     * changed in place.
     */
    public void refreshImage() {
        imageView.requestRender();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_process_cancel_btn:
                finish();
                break;
            case R.id.make_process_complete_btn:
                // The capture runs off the main thread; FilterApplyTask finishes the activity when
                // it is done, and the dialog is dismissed in onDestroy.
                loadingDialog.show();
                new Thread(new FilterApplyTask(this)).start();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        // Pairs with the registerReceiver call in onCreate.
        if (completeBtnReceiver != null)
            unregisterReceiver(completeBtnReceiver);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            if (firstLayout) {
                viewHeight = imageView.getMeasuredHeight();
                viewWidth = imageView.getMeasuredWidth();
                // Both requested dimensions are 4/5 of the screen width, for example 864 on a
                // 1080-pixel-wide screen; the returned bitmap's size decides the view size and the
                // capture size.
                Bitmap bmp = BitmapUtils.decodeSampledBitmap(DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getCacheKey(), (int) (ScreenUtils.getScreenWidth(AppHelper.getContext()) * 4 / 5.0f), (int) (ScreenUtils.getScreenWidth(AppHelper.getContext()) * 4 / 5.0f));
                bitmapHeight = bmp.getHeight();
                bitmapWidth = bmp.getWidth();

                ViewGroup.LayoutParams para = imageView.getLayoutParams();
                int w = viewWidth;
                int h = viewHeight;
                // Same fit as the upright case in rotateImage: the longer bitmap side takes the
                // full view dimension and the other side is scaled proportionally.
                if (bitmapHeight > bitmapWidth) {
                    w = (int) (bitmapWidth * viewHeight / bitmapHeight + 0.5f);
                } else {
                    h = (int) (bitmapHeight * viewWidth / bitmapWidth + 0.5f);
                }
                para.width = w;
                para.height = h;
                imageView.setLayoutParams(para);
                imageView.setImage(bmp);
                // Stays visible until InitHandler finishes applying filters and rotation.
                loadingDialog.show();
            }

        }
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Inner class, so it reads and updates the activity's fields on the main thread.
     */
    class InitHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (bitmapHeight == 0 || bitmapWidth == 0) {
                sendMessageDelayed(obtainMessage(), 2000);
                return;
            }
            // Stops onWindowFocusChanged from decoding and setting the bitmap again on later focus
            // changes.
            firstLayout = false;
            applyFilterList();
            applyFilterList();
            // This first call applies the stored rotation, because rotationDegrees was set 90
            // higher in onCreate.
            rotateImage();
            loadingDialog.dismiss();
        }
    }


    /**
     * Empty override: the back key does nothing, so the screen is left only through the cancel or
     * complete buttons.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Creates the temporary directory under the app files dir, then writes the bitmap as JPEG at
     * quality 100 to filterPath; a failure to create or open the file is only printed.
     */
    public void saveBitmap(Bitmap bitmap, String filterPath) {
        File f = new File(getFilesDir().getAbsolutePath() + "/temporary");
        if (!f.exists()) {
            f.mkdirs();
        }
        f = new File(filterPath);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode rather than requestCode; 2001 is the code ShareResultListener
        // sets after a successful share, and it makes the fragment reload its filter list.
        switch (resultCode) {
            case 2001:
                filterFragment.reloadFilters();
                break;
        }
    }

    /**
     * Reads the int extra VISIBILITY: 2 hides the complete button, and any other value, including
     * a missing extra (default 1), shows it.
     */
    public class DHCompleteBtnVisibilityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int visibility = intent.getIntExtra("VISIBILITY", 1);
            switch (visibility) {
                case 2:
                    completeButton.setVisibility(View.GONE);
                    break;
                default:
                    completeButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

}
