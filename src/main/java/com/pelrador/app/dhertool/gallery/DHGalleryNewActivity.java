/*
 * Hosts the picture-picking screen: a header fragment, a local image fragment, a mode label, a
 * hint shown once per mode, and a loading dialog. Picking an image or taking a photo adds a
 * pending DHMakeItem to DHMakeItemManager and leads to DHBitmapMakeActivity. Picks from the grid
 * arrive as an app broadcast. The inner receiver uses autoStartBitmapMake and dialogShown to
 * choose between opening the make screen at once and waiting for a second broadcast. Leaving goes
 * through confirmExit, which asks before discarding queued items.
 */
package com.pelrador.app.dhertool.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.bitmapmake.make.vertical.DHVerticalViewPagerBaseItemView;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.common.mode.DHMode.DHModeType;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.gallery.help.DHHelpActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.AppHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DHGalleryNewActivity extends DHBaseFragmentActivity implements View.OnClickListener {

    private TextView modeText;
    /**
     * The preference key of the current mode's hint, set by setMode. The hint listeners read it at
     * click time to record that the hint was seen.
     */
    String currentFirstOpenKey;
    private final int imageCaptureRequestCode = 100;

    private final String movieFirstOpenKey = "IF_FIRST_INTO_MAKE_MOVIE";
    private final String diaryFirstOpenKey = "IF_FIRST_INTO_MAKE_DIARY";
    private final String magazineFirstOpenKey = "IF_FIRST_INTO_MAKE_MAGAZINE";

    private Uri photoUri;

    private Dialog loadingDialog;

    private DHMakeItem makeItem;

    /**
     * While true, the next 1001 broadcast opens the make screen at once. startBitmapMake clears it
     * and a 2001 broadcast sets it again.
     */
    private boolean autoStartBitmapMake = true;

    private DHGalleryDialogBroadcastReceiver dialogReceiver;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.dh_gallery_activity);

        modeText = (TextView) findViewById(R.id.gallery_head_tv_mode);
        findViewById(R.id.gallery_head_tv_mode_btn).setOnClickListener(this);
        findViewById(R.id.gallery_help_open_btn).setOnClickListener(this);
        findViewById(R.id.gallery_continue_txt).setOnClickListener(this);
    }

    @Override
    protected void init() {
        super.init();
        addIndexFragment();
        addLocalImageFragment();
        // Runs after both fragment transactions are queued. setMode also decides whether the
        // first-open hint appears.
        setMode(DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType());

        dialogReceiver = new DHGalleryDialogBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelrador.app.dhertool.DHShowDialogBroadcast");
        // On Android 13 and later the receiver is registered as not exported, so only broadcasts
        // from this app reach it, such as the one LocalImageItemClickListener sends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dialogReceiver, filter);
        }

        loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.dh_make_start_activity_dialog_loading), true);
    }

    public void setMode(DHModeType type) {
        // A null type throws here. A type outside the three cases keeps the previous label and
        // key, and the hint check still runs.
        switch (type) {
            case DHModeTypeDiary:
                modeText.setText(R.string.DH_mode_diary);
                currentFirstOpenKey = diaryFirstOpenKey;
                break;
            case DHModeTypeMagazine:
                modeText.setText(R.string.DH_mode_magazine);
                currentFirstOpenKey = magazineFirstOpenKey;
                break;
            case DHModeTypeMovie:
                modeText.setText(R.string.DH_mode_movie);
                currentFirstOpenKey = movieFirstOpenKey;
                break;
        }
        showFirstOpenHint();
    }

    private boolean firstOpenHintShown;

    public void showFirstOpenHint() {
        // A key never written reads as false, so each mode shows its hint until a hint click or a
        // back press stores true under that mode's key.
        if (!PreferenceUtils.getBoolean(AppHelper.getContext(), currentFirstOpenKey, false)) {
            firstOpenHintShown = true;
            View layout = findViewById(R.id.gallery_first_open_hint_layout);
            View image = findViewById(R.id.gallery_first_open_hint_img);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new FirstOpenHintImageClickListener(this, layout));
            image.setOnClickListener(new FirstOpenHintHelpClickListener(this, layout));
        }
    }

    public void addIndexFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.gallery_rl_head, new DHGalleryIndexFragmentHead()).commit();
    }

    public void addLocalImageFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.gallery_image_layout, new DHGalleryLocalImageFragment()).commit();
    }

    public void showLoading() {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Empties the parent of each cached make-screen view that still has one, because Android
     * refuses to add a view that already has a parent to another parent.
     */
    public void clearBitmapMakeViews() {
        ItemViewCache cache = ItemViewCache.getInstance();
        SparseArray<DHVerticalViewPagerBaseItemView> views = cache.getViews();
        for (int i = 0; i < views.size(); i++) {
            DHVerticalViewPagerBaseItemView view = cache.getView(i);
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeAllViewsInLayout();
                    parent.removeAllViews();
                }
            }
        }
    }

    public void confirmExit() {
        DHMakeItemManager manager = DHMakeItemManager.getInstance(AppHelper.getContext());
        // With queued items, the dialog shows the count between two strings, so 3 items reads as
        // pre, 3, next. The positive button discards the items through ExitDialogConfirmListener
        // and the negative one does nothing. With no items, the community index opens and this
        // activity finishes.
        if (manager.getItemCount() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(getResources().getString(R.string.dh_make_finish_dialog_content_pre) + manager.getItemCount() + getResources().getString(R.string.dh_make_finish_dialog_content_next))
                    .setPositiveButton(getResources().getString(R.string.dh_make_reject), new ExitDialogConfirmListener(this, manager))
                    .setNegativeButton(getResources().getString(R.string.dh_make_save), new ExitDialogCancelListener(this))
                    .show();
        } else {
            startActivity(new Intent(this, DHCommunityNewsIndexActivity.class));
            overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
            finish();
        }
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart, so the cached views are detached before the fragments start
        // again whenever the screen returns to the front.
        clearBitmapMakeViews();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The continue button appears only while the manager holds items, which gives a way back
        // to the make screen.
        findViewById(R.id.gallery_continue_txt).setVisibility(DHMakeItemManager.getInstance(AppHelper.getContext()).getSize() > 0 ? View.VISIBLE : View.GONE);
        // The page name depends on whether items exist. onPause computes the same name, so start
        // and end match unless the item count crossed zero in between.
        com.umeng.analytics.MobclickAgent.onPageStart(DHMakeItemManager.getInstance(AppHelper.getContext()).getItems().size() > 0 ? "DM_mode_selectpic_make_addpic" : "DM_mode_selectpic");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(DHMakeItemManager.getInstance(AppHelper.getContext()).getItems().size() > 0 ? "DM_mode_selectpic_make_addpic" : "DM_mode_selectpic");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // While the hint is up, back only dismisses it and marks it seen for this mode. Otherwise
        // it leads to the exit prompt.
        if (firstOpenHintShown) {
            findViewById(R.id.gallery_first_open_hint_layout).setVisibility(View.GONE);
            PreferenceUtils.putBoolean(this, currentFirstOpenKey, true);
            firstOpenHintShown = false;
        } else {
            confirmExit();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from init once and clears the field so a second pass skips it.
        if (dialogReceiver != null) {
            unregisterReceiver(dialogReceiver);
            dialogReceiver = null;
        }
        super.onDestroy();
    }

    /*********Dialog 的广播接收器**********/
    public class DHGalleryDialogBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code reads as 0 and is ignored. The first pick sends 1001 while
            // autoStartBitmapMake is true, so the dialog shows and the make screen opens, which
            // clears both flags. A later 1001 only shows the dialog. The following 2001 then opens
            // the make screen, or only hides the dialog if no 1001 came since.
            int code = intent.getIntExtra("DHShowDialogCode", 0);
            switch (code) {
                case 1001:
                    showLoading();
                    dialogShown = true;
                    if (autoStartBitmapMake) {
                        startBitmapMake();
                    }
                    break;
                case 2001:
                    autoStartBitmapMake = true;
                    if (dialogShown) {
                        startBitmapMake();
                    } else {
                        hideLoading();
                    }
                    break;
            }
        }

    }

    /**
     * Marks that a 1001 broadcast is still waiting for the make screen to open.
     */
    private boolean dialogShown;

    /*********拍照相关方法**********/
    public void capturePhoto() {
        //启动系统拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置拍照后图片输出路径
        photoUri = createPhotoUri();
        // The Uri is kept in a field because onActivityResult takes the photo's file path from it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, imageCaptureRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (imageCaptureRequestCode == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                DHMakeItem item = new DHMakeItem();
                // The photo's file path becomes the item's cache key, the same role a picked path
                // has in LocalImageItemClickListener.
                item.setCacheKey(photoUri.getPath());
                DHMakeItemManager.getInstance(AppHelper.getContext()).addPendingItem(item);
                startActivity(new Intent(this, DHBitmapMakeActivity.class));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(AppHelper.getContext(), "取消了拍照", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AppHelper.getContext(), "出现了未知错误，很抱歉", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that if the activity is rebuilt while the camera is in front, onActivityResult
        // still knows where the photo was written.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    private Uri createPhotoUri() {
        return Uri.fromFile(createPhotoFile());
    }

    private File createPhotoFile() {
        File mediaStorageDir = null;
        try {
            // Photos go into a DanmoCamera folder under the public Pictures directory, which is
            // created if it does not exist.
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DanmoCamera");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("DH", "Error in Creating mediaStorageDir: " + mediaStorageDir);
        }

        Log.d("DH", "路径: " + mediaStorageDir.getAbsolutePath());

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // The name is DM_ followed by year, month, day, an underscore, hour, minute, second and
        // .jpg, so two captures within one second get the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "DM_" + timeStamp + ".jpg");
        return mediaFile;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery_head_tv_mode_btn:
                confirmExit();
                break;
            case R.id.gallery_help_open_btn:
                Intent intent = new Intent(this, DHHelpActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                break;
            case R.id.gallery_continue_txt:
                // Opens the make screen directly, without queuing a new item.
                startActivity(new Intent(this, DHBitmapMakeActivity.class));
                break;
        }
    }

    public void startBitmapMake() {
        startActivity(new Intent(this, DHBitmapMakeActivity.class));
        // Both flags are cleared, so later picks wait for a 2001 broadcast before the make screen
        // opens again.
        autoStartBitmapMake = false;
        dialogShown = false;
    }

}
