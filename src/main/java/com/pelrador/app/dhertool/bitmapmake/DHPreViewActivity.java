/*
 * Shows the finished pages stacked vertically for preview, and on save turns each page into a JPEG
 * and opens the share screen with the result. onCreate reads the items and the mode from the
 * shared DHMakeItemManager, works out a page height for that mode, and places each cached page
 * view from ItemViewCache in previewLayout at a top margin set by its index. Saving runs in
 * stages: the click shows a dialog and starts DelayedSaveTask. ImageSaveTask then captures each
 * child of previewLayout on the UI thread, and PreviewShareThread composes the files.
 * ShareCallback posts message 1001 to handler, which builds the share intent and closes this
 * screen. Both the back key and the back button detach the cached page views from their wrappers
 * before leaving.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.bitmapmake.helper.PicPositionJsonBuilder;
import com.pelrador.app.dhertool.bitmapmake.make.vertical.DHVerticalViewPagerBaseItemView;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.bitmapmake.view.DHNoClickRelativeLayout;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ScreenAdapter;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.share.DHShareActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预览界面
 */

public class DHPreViewActivity extends DHBaseActivity implements View.OnClickListener {

    /**
     * Holds one wrapper per page, in item order. ImageSaveTask reads its children directly to
     * capture them.
     */
    DHNoClickRelativeLayout previewLayout;
    /**
     * Loading dialog shown by clearViews and dismissed only in onDestroy.
     */
    Dialog progressDialog;
    private ArrayList<DHMakeItem> items;
    private View rootLayout;
    private int screenWidth;
    /**
     * Vertical step between pages, set in initData from the mode. It stays 0 for any mode type not
     * handled there.
     */
    private int itemHeight;
    private DHMode mode;
    /**
     * Shown when a save is accepted. It is dismissed by handler on success or by
     * ShareCallback.error on failure.
     */
    Dialog saveDialog;
    /**
     * Time of the last accepted save click. It starts at 0, so the first click always passes the
     * debounce.
     */
    private long lastSaveTime;
    /**
     * Message code for "composition finished". ShareCallback sends the literal 1001, so the two
     * values must match.
     */
    private final int messageWhat = 1001;
    /**
     * Minimum gap in milliseconds between accepted save clicks.
     */
    private final int clickInterval = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_preview);
        // Must run before addPreviewPage, because it sets screenWidth, items, mode and itemHeight,
        // which every page layout reads.
        initData();
        rootLayout = findViewById(R.id.dh_preview_activity_layout);
        previewLayout = (DHNoClickRelativeLayout) findViewById(R.id.preview_layout);
        previewLayout.setOnClickListener(this);
        rootLayout.setBackgroundColor(0xFF1B1B1B);
        View backButton = findViewById(R.id.preview_back);
        View saveButton = findViewById(R.id.preview_save);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // Adds one wrapper per item; page i shows the cached view stored under key i.
        for (int i = 0; i < items.size(); i++) {
            addPreviewPage(i);
        }
    }

    /**
     * Reads everything from the singleton manager, so the preview reflects whatever the make
     * screen left there. It also records the number of cached views as an analytics event.
     */
    private void initData() {
        screenWidth = ScreenUtils.getScreenWidth((Context) this);
        items = DHMakeItemManager.getInstance(AppHelper.getContext()).getItems();
        mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();
        if (mode.getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
            // Movie pages use a 9:16 height, rounded: a width of 1080 gives 607.5 + 0.5, truncated
            // to 608.
            itemHeight = (int) (screenWidth * 0.5625F + 0.5f);
        }
        if (mode.getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
            // The two scale resources checked here give a page 5/4 as tall as it is wide (width /
            // 0.8): 1080 gives 1350. Any other diary scale is square.
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_4_5 ||
                    DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_1_1_w) {
                itemHeight = (int) (screenWidth / 0.8f + 0.5f);
            } else {
                itemHeight = screenWidth;
            }
        }
        if (mode.getModeType() == DHMode.DHModeType.DHModeTypeMagazine) {
            // Magazine pages are 25/32 of the width: 1080 gives 843.75 + 0.5, truncated to 844.
            itemHeight = (int) (screenWidth * 0.78125F + 0.5f);
        }
        HashMap<String, String> saveImgView = new HashMap<String, String>();
        saveImgView.put("DH_count_img_view", "" + ItemViewCache.getInstance().getViews().size());
        MobclickAgent.onEvent(AppHelper.getContext(), "DH_count_img_view", saveImgView);
    }

    /**
     * Builds the wrapper for one page and places it absolutely by top margin. For mode types not
     * handled here, the wrapper is added with no page view.
     */
    private void addPreviewPage(int position) {
        RelativeLayout layout = new RelativeLayout(this);
        if (mode.getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
            DHVerticalViewPagerBaseItemView baseView = ItemViewCache.getInstance().getView(position);
            RelativeLayout.LayoutParams params;
            // Every page except the last value in the cache is made taller by a divider strip, so
            // the strips sit between pages and never below the final one.
            if (ItemViewCache.getInstance().getViews().indexOfValue(baseView) != ItemViewCache.getInstance().getViews().size() - 1) {
                params = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.5625F + 0.5F) + ScreenAdapter.scaleByScreenWidth(0.5f));
            } else {
                params = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.5625F + 0.5F));
            }
            // Stride is page height plus strip height, so with strip height d, page 2 of a
            // 1080-wide movie starts at 2 × (608 + d) and does not overlap page 1.
            params.topMargin = (itemHeight + ScreenAdapter.scaleByScreenWidth(0.5f)) * position;
            layout.setLayoutParams(params);
            // Refreshes the cached view before attaching it. A view can have only one parent, so
            // clearViews has to detach it before it can be added to another parent.
            baseView.refresh();
            layout.addView(baseView);
            View whiteView = new View(this);
            whiteView.setBackgroundColor(0xFF323232);
            // The strip is pinned to the wrapper's bottom, inside the extra height reserved above.
            RelativeLayout.LayoutParams whiteViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.scaleByScreenWidth(0.5f));
            whiteViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (ItemViewCache.getInstance().getViews().indexOfValue(baseView) != ItemViewCache.getInstance().getViews().size() - 1) {
                layout.addView(whiteView, whiteViewParams);
            }
        } else if (mode.getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
            // Same height rule as initData, but diary pages have no divider, so the top margin is
            // simply itemHeight × position.
            int height = screenWidth;
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_4_5 ||
                    DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_1_1_w) {
                height = (int) (screenWidth / 0.8f + 0.5f);
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
            params.topMargin = itemHeight * position;
            layout.setLayoutParams(params);
            DHVerticalViewPagerBaseItemView baseView = ItemViewCache.getInstance().getView(position);
            baseView.refresh();
            layout.addView(baseView);
        } else if (mode.getModeType() == DHMode.DHModeType.DHModeTypeMagazine) {
            DHVerticalViewPagerBaseItemView baseView = ItemViewCache.getInstance().getView(position);
            RelativeLayout.LayoutParams params;
            if (ItemViewCache.getInstance().getViews().indexOfValue(baseView) != ItemViewCache.getInstance().getViews().size() - 1) {
                // Same pattern as movie, with the 25/32 height and a lighter strip.
                params = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.78125F + 0.5F) + ScreenAdapter.scaleByScreenWidth(0.5f));
            } else {
                params = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.78125F + 0.5F));
            }
            params.topMargin = (itemHeight + ScreenAdapter.scaleByScreenWidth(0.5f)) * position;
            layout.setLayoutParams(params);
            baseView.refresh();
            layout.addView(baseView);
            View bottomView = new View(this);
            bottomView.setBackgroundColor(0xFFA3A3A3);
            RelativeLayout.LayoutParams whiteViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.scaleByScreenWidth(0.5f));
            // The strip is inset by 10/320 of the screen width on each side: 1080 × 10 / 320
            // truncates to 33 pixels.
            whiteViewParams.setMargins(screenWidth * 10 / 320, 0, screenWidth * 10 / 320, 0);
            whiteViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            if (ItemViewCache.getInstance().getViews().indexOfValue(baseView) != ItemViewCache.getInstance().getViews().size() - 1) {
                layout.addView(bottomView, whiteViewParams);
            }
        }
        // Wrappers are appended in position order, so child i is page i. ImageSaveTask numbers the
        // saved files in that same order.
        previewLayout.addView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the page-timing analytics span; the matching end is in onPause.
        MobclickAgent.onPageStart("DM_mode_selectpic_make_preview");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DM_mode_selectpic_make_preview");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Frees the cached page views from their wrappers before the default back handling closes
        // this screen.
        clearViews();
        super.onBackPressed();
    }

    private void clearViews() {
        // Shows a loading dialog that stays up until onDestroy dismisses it.
        progressDialog = DialogUtils.createLoadingDialog(this, "正在加载", false);
        progressDialog.show();
        ItemViewCache views = ItemViewCache.getInstance();
        SparseArray<DHVerticalViewPagerBaseItemView> viewSparseArray = views.getViews();

        // Walks keys 0 to size − 1 of the cache and skips views that are missing or have no
        // parent.
        for (int i = 0; i < viewSparseArray.size(); i++) {
            DHVerticalViewPagerBaseItemView itemView = views.getView(i);
            if (itemView != null) {
                ViewGroup parent = (ViewGroup) itemView.getParent();
                if (parent != null) {
                    // Empties the page's wrapper, removing both the page view and any divider, so
                    // the cached view loses its parent without requesting a new layout pass.
                    parent.removeAllViewsInLayout();
                }
            }
        }
    }

    //	保存样式状态
    public void saveStyleState() {
        // For diary mode, stores the scale resource; for movie mode, stores the screen value. Each
        // goes under its own preference key.
        String DH_MODE = "";
        int styleState = 0;
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeDiary) {
            DH_MODE = "MAKE_DIARY_STYLE_STATE";
            styleState = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes();
        } else if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHMode.DHModeType.DHModeTypeMovie) {
            DH_MODE = "MAKE_MOVIE_STYLE_STATE";
            styleState = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScreen();
        }
        PreferenceUtils.putInt(AppHelper.getContext(), DH_MODE, styleState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_back:
                // Detaches the cached views in the same way as the back key, then closes.
                clearViews();
                finish();
                break;
            case R.id.preview_save:
                // Debounce: if the last accepted click was at t = 10000, a click at 11500 is
                // ignored and one at 12000 goes through.
                if (System.currentTimeMillis() - lastSaveTime >= clickInterval) {
                    lastSaveTime = System.currentTimeMillis();
                    saveStyleState();
                    saveDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.dh_make_dialog_iamge_makeing));
                    saveDialog.show();
                    // The save leaves the click handler at once. The thread waits briefly, then
                    // hands the capture back to the UI thread.
                    new Thread(new DelayedSaveTask(this)).start();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog from clearViews so it does not outlive this window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Created while the activity is built, so it is bound to that thread's looper, and
     * handleMessage runs there.
     */
    PreviewHandler handler = new PreviewHandler();

    class PreviewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj carries the composed result path delivered by ShareCallback.
                case messageWhat:
                    if (saveDialog != null) {
                        saveDialog.dismiss();
                    }
                    Intent shareIntent = new Intent(DHPreViewActivity.this, DHShareActivity.class);
                    shareIntent.putExtra("sharePicPath", (String) msg.obj);
                    StringBuilder contentString = new StringBuilder();
                    DHMakeItemManager dhMakeItemManager = DHMakeItemManager.getInstance(AppHelper.getContext());
                    shareIntent.putExtra("pic_num", dhMakeItemManager.getSize());
                    // Builds one record per item, with fields joined by '*' and each record ended
                    // by '#'. Visible non-movie items give their four filter fields, hidden
                    // non-movie items give caption, tag and note, and movie items give caption and
                    // tag only. A movie item with caption A and tag B gives "A*B#".
                    for (int i = 0; i < dhMakeItemManager.getSize(); i++) {
                        DHMakeItem item = dhMakeItemManager.getItems().get(i);
                        if (item.isVisible() && DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() != DHMode.DHModeType.DHModeTypeMovie) {
                            contentString.append(item.getFilterName() + "*" + item.getFilterData() + "*" + item.getFilterExtra() + "*" + item.getFilterType() + "#");
                        } else if (!item.isVisible() && DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() != DHMode.DHModeType.DHModeTypeMovie) {
                            contentString.append(item.getCaption() + "*" + item.getTag() + "*" + item.getNote() + "#");
                        } else {
                            contentString.append(item.getCaption() + "*" + item.getTag() + "#");
                        }
                    }
                    // The position JSON is sized by the number of preview wrappers, which equals
                    // the number of pages placed.
                    shareIntent.putExtra("pic_array", PicPositionJsonBuilder.buildPositionsJson(previewLayout.getChildCount()));
                    // Items are cleared only after the loop above has read them and after pic_num
                    // was taken, so the share intent still carries their data.
                    dhMakeItemManager.clearAllItems();
                    shareIntent.putExtra("content", contentString.toString());
                    startActivity(shareIntent);
                    DHPreViewActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws the view into a new w × h ARGB_8888 bitmap, which the caller owns and must recycle.
     * Both sizes must be positive, so the view has to be laid out already.
     */
    public static Bitmap captureView(View view, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;

    }

    public void saveBitmap(Bitmap bitmap, String path) {
        // Makes sure the temporary folder under the app's files directory exists, since
        // ImageSaveTask builds its paths inside it.
        File fileTemp = new File(this.getFilesDir().getAbsolutePath() + "/temporary");
        if (!fileTemp.exists()) {
            fileTemp.mkdirs();
        }
        File f = new File(path);
        FileOutputStream fOut = null;
        try {
            f.createNewFile();
            fOut = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Quality 100 is the maximum JPEG quality; the existing file at that path is overwritten.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
