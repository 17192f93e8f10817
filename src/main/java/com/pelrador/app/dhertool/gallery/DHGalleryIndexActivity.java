/*
 * Hosts the gallery's picture pages in a ViewPager, with a head fragment, a mode label and a
 * first-open hint stored per mode. The pages come from FragmentFactory, one for each tab_names
 * entry, and the two radio buttons are kept in step with positions 0 and 1 by swithPic and
 * onPageSelected. A broadcast receiver drives the move into DHBitmapMakeActivity: code 1001 shows
 * the loading dialog and stores the item, opening the editor right away only while autoOpenEditor
 * is set, and code 2001 sets it again and opens any pending item. Leaving through the mode button
 * or back asks for confirmation while DHMakeItemManager holds items. A TuSdk camera can add a
 * captured photo as a new make item.
 */
package com.pelrador.app.dhertool.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragmentActivity;
import com.pelrador.app.dhertool.base.FragmentFactory;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.gallery.help.DHHelpActivity;
import com.pelrador.app.dhertool.bitmapmake.manager.ItemViewCache;
import com.pelrador.app.dhertool.bitmapmake.make.vertical.DHVerticalViewPagerBaseItemView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.umeng.analytics.MobclickAgent;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

//gallery index: local and net picture pages
public class DHGalleryIndexActivity extends DHBaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, TuCameraFragment.TuCameraFragmentDelegate {



    private ViewPager viewPager;
    private RadioButton localPicRadio;
    private RadioButton netPicRadio;

    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private DHGalleryDialogBroadcastReceiver dialogReceiver;

    /**
     * pendingMake stays true from a 1001 broadcast until openBitmapMake runs; pendingItem is the
     * item passed on to the editor.
     */
    private boolean pendingMake;
    private DHMakeItem pendingItem;
    /**
     * Created in initView; showLoading and hideLoading assume it exists.
     */
    private Dialog loadingDialog;

    private View modeButton;
    private TextView modeText;
    private TextView countText;
    private DHHelpActivity helpActivity;

    private final String thumbsTag = "thumbs";

    /**
     * One first-open flag per mode, so each mode shows its hint once.
     */
    private final String movieFirstKey="IF_FIRST_INTO_MAKE_MOVIE";
    private final String diaryFirstKey="IF_FIRST_INTO_MAKE_DIARY";
    private final String magazineFirstKey="IF_FIRST_INTO_MAKE_MAGAZINE";

    /**
     * Set in init from the current mode type and used as the preference key for the hint.
     */
    String firstOpenKey;

    private final String headTag = "head";

    /**
     * True while the hint overlay is visible; onBackPressed then only hides the overlay.
     */
    private boolean firstHintShown;

    /**
     * Starts true, is cleared by openBitmapMake and set again by broadcast code 2001.
     */
    private boolean autoOpenEditor = true;
    private boolean pendingCamera;
    /**
     * Holds the component that presents the camera screen.
     */
    public org.lasque.tusdk.impl.components.base.TuSdkHelperComponent cameraSession;



    @Override
    public void initView() {
        setContentView(R.layout.dh_gallery_index);


        // Registered before the views exist, so broadcasts can arrive as soon as the activity is
        // set up.
        registBroadcast();
        viewPager = (ViewPager) findViewById(R.id.vp_gallery_show_pic);
        localPicRadio = (RadioButton) findViewById(R.id.dh_gallery_rg_bt_local_pic);
        netPicRadio = (RadioButton) findViewById(R.id.dh_gallery_rg_bt_net_pic);
        modeButton = findViewById(R.id.gallery_head_tv_mode_btn);
        modeText = (TextView) findViewById(R.id.gallery_head_tv_mode);
        countText = (TextView) findViewById(R.id.gallery_head_tv_count);
        // Matches the radio state to page 0, which init selects.
        localPicRadio.setChecked(true);
        //创建对话框对象
        loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.dh_make_start_activity_dialog_loading), true);

        // Only stored in the field.
        helpActivity = new DHHelpActivity();

        modeButton.setOnClickListener(this);

        findViewById(R.id.gallery_help_open_btn).setOnClickListener(this);
    }

    private void registBroadcast(){
        dialogReceiver = new DHGalleryDialogBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelrador.app.dhertool.DHShowDialogBroadcast");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 an export flag is required; RECEIVER_NOT_EXPORTED limits delivery to
            // broadcasts from this app.
            this.registerReceiver(dialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(dialogReceiver, filter);
        }
    }

    @Override
    public void init() {
        // Uses replace with a tag, so calling it again leaves one head fragment.
        addHeadFragment();
        viewPager.setAdapter(new TabPagerAdapter(this.getSupportFragmentManager()));
        // Page changes reach onPageSelected, which updates the radio buttons.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);


        //设置Glide图片加载框架
        Glide glide_RequestManager = Glide.get(this);
        // Lowers Glide's memory use for this screen.
        glide_RequestManager.setMemoryCategory(MemoryCategory.LOW);
        glide_RequestManager.trimMemory(20);

        DHMode.DHModeType mode_type = DHMode.getInstance(AppHelper.getContext()).getModeType();
        // The three checks are independent; if the mode matches none, modeText keeps its layout
        // text and firstOpenKey stays null.
        if(mode_type== DHMode.DHModeType.DHModeTypeDiary){
            modeText.setText(R.string.DH_mode_diary);
            firstOpenKey=diaryFirstKey;
        }
        if(mode_type== DHMode.DHModeType.DHModeTypeMagazine){
            modeText.setText(R.string.DH_mode_magazine);
            firstOpenKey=magazineFirstKey;
        }
        if(mode_type== DHMode.DHModeType.DHModeTypeMovie){
            modeText.setText(R.string.DH_mode_movie);
            firstOpenKey=movieFirstKey;
        }
        // Must run after firstOpenKey has been chosen above.
        showFirstOpenHint();
    }

    /**
     * 显示初次打开引导页面
     */
    public void showFirstOpenHint(){
        // The overlay appears only while the flag for this mode is unset; tapping the overlay or
        // its image hides it and stores the flag.
        if(!PreferenceUtils.getBoolean(this,firstOpenKey,false)){
            firstHintShown=true;
            final View layout = findViewById(R.id.gallery_first_open_hint_layout);
            View hintImg = findViewById(R.id.gallery_first_open_hint_img);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(DHGalleryIndexActivity.this, firstOpenKey, true);
                    firstHintShown = false;
                }
            });
            hintImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    layout.setVisibility(View.GONE);
                    PreferenceUtils.putBoolean(DHGalleryIndexActivity.this, firstOpenKey, true);
                    firstHintShown = false;
                }
            });
        }
    }

    public void addHeadFragment(){
        Fragment headFragment = new DHGalleryIndexFragmentHead();
        // The head fragment goes into gallery_rl_head under headTag.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.gallery_rl_head, headFragment,headTag).commit();
    }


    public void swithPic(View view){
        // Any view other than the net picture button selects page 0.
        if(view.getId()==R.id.dh_gallery_rg_bt_net_pic){
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Page count is the length of tab_names; as a FragmentStatePagerAdapter it may destroy pages
     * and build them again through getItem.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter {
        private String[] tabNames;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            tabNames = AppHelper.getStringArray2(R.array.tab_names);
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = FragmentFactory.create(position);
            return fragment;
        }
    }

    //open the given activity and close this one
    public void startActivityAndFinish(Class clazz){
        // The Intent is built with the application context, but is started from this activity.
        Intent intent = new Intent(AppHelper.getContext(), clazz);
        startActivity(intent);
        finish();
        // The analytics event is logged after finish.
        MobclickAgent.onEvent(AppHelper.getContext(),"DH_choose_camera");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery_help_open_btn:
                Intent goHelp = new Intent(this, DHHelpActivity.class);
                goHelp.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(goHelp);
                break;
            case R.id.gallery_head_tv_mode_btn:
                DHMakeItemManager manager = DHMakeItemManager.getInstance(AppHelper.getContext());
                // With unsaved items a dialog shows their count between two strings; the buttons
                // are handled by ExitDialogConfirmListener and ExitDialogCancelListener.
                if (manager.getItemCount() > 0) {
                    new AlertDialog.Builder(this)
                            .setTitle("")
                            .setMessage(getResources().getString(R.string.dh_make_finish_dialog_content_pre) + manager.getItemCount() + getResources().getString(R.string.dh_make_finish_dialog_content_next))
                            .setPositiveButton(getResources().getString(R.string.dh_make_yes), new ExitDialogConfirmListener(this,manager))
                            .setNegativeButton(getResources().getString(R.string.dh_make_no), new ExitDialogCancelListener(this))
                            .show();
                } else {
                    // With no items the activity leaves straight to the community news screen and
                    // finishes.
                    startActivityAndFinish(DHCommunityNewsIndexActivity.class);
                    overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                }
                break;
        }

    }


    @Override
    public void onBackPressed() {
        // While the hint is visible, back only dismisses it and stores the flag; the next back
        // press leaves.
        if(firstHintShown){
            findViewById(R.id.gallery_first_open_hint_layout).setVisibility(View.GONE);
            PreferenceUtils.putBoolean(DHGalleryIndexActivity.this, firstOpenKey, true);
            firstHintShown = false;
        }else{

            DHMakeItemManager manager =  DHMakeItemManager.getInstance(AppHelper.getContext());

            if (manager.getItemCount() > 0) {
                new AlertDialog.Builder(this)
                        .setTitle("")
                        .setMessage(getResources().getString(R.string.dh_make_finish_dialog_content_pre) + manager.getItemCount() + getResources().getString(R.string.dh_make_finish_dialog_content_next))
                        .setPositiveButton(getResources().getString(R.string.dh_make_yes), new ExitDialogConfirmListener(this,manager))
                        .setNegativeButton(getResources().getString(R.string.dh_make_no), new ExitDialogCancelListener(this))
                        .show();
            } else {
                // The same exit as the mode button, but without the analytics event.
                startActivity(new Intent(this, DHCommunityNewsIndexActivity.class));
                overridePendingTransition(R.anim.tran_pre_in, R.anim.tran_pre_out);
                this.finish();
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radios matching the page; any position beyond 1 unchecks both.
        netPicRadio.setChecked(position == 1);
        localPicRadio.setChecked(position == 0);
    }

    @Override
    protected void onStart() {
        // Detaches cached item views and refreshes the item count each time the activity becomes
        // visible.
        recycleBitmapViews();
        updateMakeCount();
        super.onStart();
    }


    @Override
    protected void onDestroy() {
        if(dialogReceiver != null){
            unregisterReceiver(dialogReceiver);
            dialogReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // The loading dialog is closed whenever the activity stops.
        hideLoading();
        super.onStop();
    }

    public void showLoading(){
        loadingDialog.show();
    }

    public void hideLoading(){
        loadingDialog.dismiss();
    }

    public class DHGalleryDialogBroadcastReceiver extends BroadcastReceiver {
        public DHGalleryDialogBroadcastReceiver(){
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing code reads as 0 and matches no case, so the broadcast is ignored.
            switch (intent.getIntExtra("DHShowDialogCode",0)){
                case 1001:
                    // Loading stays visible until the editor opens or a 2001 broadcast hides it.
                    showLoading();
                    pendingItem = (DHMakeItem)intent.getSerializableExtra("addBitmap");
                    pendingMake=true;
                    // If the editor was already opened once, the item waits for a 2001 broadcast.
                    if(autoOpenEditor){
                        openBitmapMake();
                    }
                    break;
                case 2001:
                    autoOpenEditor=true;
                    // A pending item is opened now; otherwise the loading dialog shown by an
                    // earlier 1001 is closed.
                    if(pendingMake){
                        openBitmapMake();
                    }else {
                        hideLoading();
                    }
                    break;
            }
        }
    }

    public void updateMakeCount(){
        int count = DHMakeItemManager.getInstance(AppHelper.getContext()).getItemCount();
        // The count view is hidden when no items are stored.
        if(count>0){
            countText.setVisibility(View.VISIBLE);
        }else {
            countText.setVisibility(View.GONE);
        }
        // A new listener is set on each call, holding the count as it is now.
        countText.setOnClickListener(new MakeCountClickListener(this, count));

    }

    public void openBitmapMake(){
        Intent intent = new Intent(this, DHBitmapMakeActivity.class);
        intent.putExtra("addBitmap", pendingItem);
        startActivity(intent);
        // Example: a first 1001 opens the editor and clears autoOpenEditor; a second 1001 only
        // shows loading and sets pendingMake; a 2001 then opens the editor for it.
        autoOpenEditor=false;
        pendingMake=false;
    }

    public void recycleBitmapViews(){
        ItemViewCache biManager = ItemViewCache.getInstance();
        SparseArray<DHVerticalViewPagerBaseItemView> viewGroup =  biManager.getViews();
        // For each cached view that has a parent, all of that parent's children are removed so the
        // view can be attached elsewhere, as a view can have only one parent.
        for(int i=0;i<viewGroup.size();i++){
            DHVerticalViewPagerBaseItemView view = biManager.getView(i);
            if(view!=null){
                ViewGroup parent = (ViewGroup)view.getParent();
                if(parent!=null){
                    parent.removeAllViewsInLayout();
                    parent.removeAllViews();
                }
            }

        }

    }

    public void openCamera(Activity activity){
        // Returns when there is no activity or when CameraHelper reports the camera unsupported,
        // in which case it shows an alert.
        if (activity == null || org.lasque.tusdk.core.utils.hardware.CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        // 初始化相机配置
        org.lasque.tusdk.impl.components.camera.d config = new org.lasque.tusdk.impl.components.camera.d();

        config.d(true);
        config.a(true);
        config.b(false);
        config.g(true);

        config.i(true);
        config.f(true);
        config.k(31);
        config.l(true);
        config.m(true);


        TuCameraFragment  fragment = config.M();
        // This activity receives the capture and error callbacks.
        fragment.setDelegate(this);

        cameraSession = new org.lasque.tusdk.impl.components.base.TuSdkHelperComponent(activity);
        // The camera fragment opens in a modal navigation activity.
        cameraSession.presentModalNavigationActivity(fragment, true);
    }

    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, org.lasque.tusdk.core.TuSdkResult result) {

        // The camera screen is closed before the editor is started.
        fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();
        DHMakeItem item=new DHMakeItem();
        // The captured file's path is the item's cache key.
        item.setCacheKey(result.imageSqlInfo.path);
        DHMakeItemManager.getInstance(AppHelper.getContext()).addPendingItem(item);

        Intent addPhotoIntent = new Intent(AppHelper.getContext(), DHBitmapMakeActivity.class);
        // NEW_TASK is needed because the editor is started from the application context rather
        // than from an activity.
        addPhotoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        addPhotoIntent.putExtra("addBitmap", item);
        AppHelper.getContext().startActivity(addPhotoIntent);

    }

    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, org.lasque.tusdk.core.TuSdkResult result) {
        return false;
    }

    /**
     * Camera errors are ignored.
     */
    @Override
    public void onComponentError(TuFragment fragment, org.lasque.tusdk.core.TuSdkResult result, Error error) {
    }


}
