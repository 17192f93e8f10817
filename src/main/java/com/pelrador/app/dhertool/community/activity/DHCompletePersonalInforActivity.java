/*
 * Post-registration profile screen where the user sets an avatar, nickname and sex before moving
 * on to the login screen. init fills the rows from the UserAccount singleton and styles the finish
 * control by whether verification is needed. Camera or gallery picks pass through a crop activity
 * whose output becomes avatarBitmap, and the nickname row goes to an editor activity and reads its
 * result. The finish button, the skip button and the next arrow all end in completeRegist, which
 * uploads the avatar and then saves the profile whatever the upload's outcome; a successful save
 * opens DHLoginActivity, and a failed one is passed to checkErrorCode. Back and the title-bar
 * cancel ask for confirmation, then open the same login screen, first resetting sex and avatar URL
 * and restoring the initial nickname when no verification is needed.
 */
package com.pelrador.app.dhertool.community.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.utils.GalleryUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.community.view.DHWhiteItemVIew;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.BitmapUtils;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class DHCompletePersonalInforActivity extends DHRegistBaseActivity implements View.OnClickListener{

    /**
     * Request codes passed to startActivityForResult and switched on in onActivityResult, so the
     * four values must stay distinct.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果
    public static final int NICKNAME_REQUEST = 4;// 修改昵称

    @ViewInject(R.id.person_wv_nickname)
    private DHWhiteItemVIew wv_nickname;
    @ViewInject(R.id.person_wv_sex)
    DHWhiteItemVIew wv_sex;
    @ViewInject(R.id.person_iv_avatar)
    private DHCircleImageView cv_avatar;//用户头像
    @ViewInject(R.id.person_iv_avatar_root)
    private View avatar_root;//用户头像跟布局
    @ViewInject(R.id.person_bt_next)
    private TextView bt_finish;//完成
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;//title
    @ViewInject(R.id.person_im_next)
    private ImageView nextIm;//箭头
    @ViewInject(R.id.bt_skip)
    private Button bt_skip;//跳过
    @ViewInject(R.id.person_next_view)
    private View person_next_view;

    /**
     * Path of the cropped image, read from the crop activity's "bitmaPath" extra and decoded into
     * avatarBitmap.
     */
    private String cutImagepath;
    /**
     * File name the camera writes to under AppConstants.SD_ROOT_DIR; onActivityResult rebuilds the
     * same path to find the photo, so openCamera must set it before launching.
     */
    private String imageName;
    private Uri picUri;
    Dialog loadingDialog;
    UserAccount loginManager;
    /**
     * Avatar chosen in this session; it stays null unless a crop result decodes, and
     * completeRegist uploads whatever it holds.
     */
    private Bitmap avatarBitmap;
    /**
     * Makes the onStart error toast appear once per activity instance instead of on each return to
     * the foreground.
     */
    private boolean dialogFlag;
    /**
     * Read in init from the launching intent's "error" extra, 0 when absent; onStart reacts only
     * to 1031 and 1022.
     */
    private int mErrorCode;

    /**
     * Nickname captured in init; the cancel dialog restores it when no verification is needed.
     */
    String defaultNickName="";


    @Override
    protected void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_person_info_ui);
        // Must follow setContentView so the annotated views can be found in the inflated layout.
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        findViewById(R.id.title_line_view).setBackgroundColor(AppHelper.getColor2(R.color.white));
        ImageButton ib = (ImageButton)findViewById(R.id.ib_title_bar_left);
        ib.setImageResource(R.drawable.dm__nav_cancel);
        ib.setVisibility(View.VISIBLE);
        ib.setOnClickListener(this);
        loginManager=UserAccount.getInstance(AppHelper.getContext());
        bar_title.setText(R.string.dh_setting_person_msg);
        bar_title.setTextColor(AppHelper.getColor2(R.color.DM_color_555555));
        bar_title.setBackgroundColor(AppHelper.getColor2(R.color.white));
        bar_title.setTextSize(17);
        wv_sex.setOnClickListener(this);
        wv_nickname.setOnClickListener(this);
        bt_finish.setOnClickListener(this);
        person_next_view.setOnClickListener(this);
        avatar_root.setOnClickListener(this);
        // Reads the skip flag from loginManager, so it has to come after loginManager is assigned
        // above.
        showSkipBtn();
        // Created once and reused: completeRegist shows it and both submitUserInfo callbacks
        // dismiss it.
        loadingDialog = DialogUtils.createLoadingDialog(this, AppHelper.getString(R.string.dh_setting_person_enter_home),true);
        loadSocialInfo();
        // Snapshot taken after loadSocialInfo; later setNickname calls do not change it.
        defaultNickName = loginManager.getNickname();

        // With no verification needed, the nickname row is forced to the "not set" text even if
        // loadSocialInfo showed a name, and the finish control gets the hint colour and disabled
        // arrow; completeRegist rejects that text until the editor returns a nickname.
        if(!loginManager.isNeedVerify()){//显示未设置昵称
            wv_nickname.setRightText( AppHelper.getString(R.string.dh_setting_nosetting) );
            bt_finish.setTextColor(getResources().getColor(R.color.dh_community_bt_hint_text_color));
            nextIm.setImageResource(R.drawable.dm_share_into_disable);
        } else {
            // With verification needed, the last nickname replaces the row text when present;
            // otherwise the row keeps what loadSocialInfo set.
            if (!MiscUtils.isBlank(loginManager.getLastNickname())){//用户有昵称
                bt_finish.setTextColor(getResources().getColor(R.color.dh_55));
                nextIm.setImageResource(R.drawable.dm_share_into);
                wv_nickname.setRightText( loginManager.getLastNickname());
            }else {//用户没有昵称
                bt_finish.setTextColor(getResources().getColor(R.color.dh_55));
                nextIm.setImageResource(R.drawable.dm_share_into);
            }
        }
        mErrorCode =getIntent().getIntExtra("error",0);
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Only warns; the screen stays usable, and completeRegist checks the network again before
        // submitting.
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())){
            ToastUtils.showToastWithDuration(this, R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
        }
        // All three conditions must hold: not yet shown, a non-blank last nickname and
        // verification needed. Codes 1031 and 1022 each append their own message after the common
        // prefix; any other code shows nothing, though the flag is still set.
        if (!dialogFlag && !MiscUtils.isBlank(loginManager.getLastNickname()) && loginManager.isNeedVerify()){
            dialogFlag = true;
            if(mErrorCode==1031){
                ToastUtils.showToastWithDuration(this, AppHelper.getString(R.string.dh_regist_nick_error)+AppHelper.getString(R.string.dh_code_error_1031), Toast.LENGTH_LONG);
            }else if(mErrorCode==1022){
                ToastUtils.showToastWithDuration(this, AppHelper.getString(R.string.dh_regist_nick_error)+AppHelper.getString(R.string.dh_regist_nick_repeat), Toast.LENGTH_LONG);
            }
        }

    }




    /**
     * 设置默认值
     */
    public void loadSocialInfo() {
        // 头像地址
        if (!MiscUtils.isBlank(loginManager.getAvatarUrl())){
            // Skipped for a blank URL, so the view keeps the image from its layout; the
            // placeholder shows only while this load runs.
            Glide.with(this)
                    .load(loginManager.getAvatarUrl())
                    .placeholder(R.drawable.dh_default_head)
                    .dontAnimate()
                    .into(cv_avatar);
        }

        if (!MiscUtils.isBlank(loginManager.getNickname())){
            wv_nickname.setRightText(loginManager.getNickname());
        }else{
            wv_nickname.setRightText( AppHelper.getString(R.string.dh_setting_nosetting) );
        }

        // 用户性别
        if (loginManager.getSex()!=null){
            if(loginManager.getSex().equals("male")){
                wv_sex.setRightText(AppHelper.getString(R.string.dh_setting_person_sex_male));
            }else
            if( loginManager.getSex().equals("female")){
                wv_sex.setRightText(AppHelper.getString(R.string.dh_setting_person_sex_female));
            }else{
                wv_sex.setRightText( AppHelper.getString(R.string.dh_setting_nosetting) );
            }
        }

    }

    /**
     * 添加头像弹出框
     */
    private void showPhotoDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, so the custom layout is
        // installed after the dialog has built its own window.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dh_community_info_alertdialog);
        TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
        tv_content1.setText(AppHelper.getString(R.string.dh_setting_person_camera));
        tv_content1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openCamera does nothing when no camera app can handle the intent; the dialog
                // closes either way.
                openCamera();
                dialog.cancel();
            }
        });
        TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
        tv_content2.setText(AppHelper.getString(R.string.dh_setting_person_gallery));
        tv_content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                dialog.cancel();
            }
        });
    }

    /**
     * 性别选择弹出框
     */
    private void showSexDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dh_community_info_alertdialog);
        // Same layout as the photo dialog, with its title row made visible.
        LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText(AppHelper.getString(R.string.dh_setting_sex));
        TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
        tv_content1.setText(AppHelper.getString(R.string.dh_setting_person_sex_male));
        tv_content1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_profile_home_gender_complete");
                wv_sex.setRightText(AppHelper.getString(R.string.dh_setting_person_sex_male));
                // Stored on the account object straight away; nothing is submitted until
                // completeRegist runs.
                loginManager.setSex("male");
                dialog.cancel();
            }
        });
        TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
        tv_content2.setText(AppHelper.getString(R.string.dh_setting_person_sex_female));
        tv_content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_profile_home_gender_complete");
                wv_sex.setRightText(AppHelper.getString(R.string.dh_setting_person_sex_female));
                loginManager.setSex("female");
                dialog.cancel();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // A new Intent for each click, used only by the nickname case.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.person_iv_avatar_root:
                showPhotoDialog();
                break;
            case R.id.person_wv_nickname:
                intent.setClass(this, DHUpdateNickInfoActivity.class);
                // Passes the row's current text, which can be the "not set" string.
                intent.putExtra("updateData", wv_nickname.getRightText());
                startActivityForResult(intent, NICKNAME_REQUEST);
                break;
            case R.id.person_wv_sex:
                showSexDialog();
                break;
            case R.id.person_bt_next://确定提交资料
                  completeRegist();
                break;
            case R.id.bt_skip://跳过
                // completeRegist sets the flag back to 0 once the nickname check passes, so 1
                // remains only when the check fails.
                loginManager.setSkip(1);
                completeRegist();
                break;
            case R.id.person_next_view://跳转至下一步
                completeRegist();
                break;
            case R.id.ib_title_bar_left://取消修改资料
                showInfoDialog();
                break;
        }
    }

    /**
     * 完成资料注册
     */
    private void completeRegist() {
        MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_profile_home_next");
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            AppHelper.showToast(R.string.DH_network_anomaly_warning);
            return;
        }
        // Both tests must pass: the account nickname is non-blank and the row does not show "not
        // set". For example, an account nickname with the row still showing "not set", as init
        // leaves it when no verification is needed, gets the no-nickname toast.
        if (!MiscUtils.isBlank(UserAccount.getInstance(AppHelper.getContext()).getNickname()) && !(AppHelper.getString(R.string.dh_setting_nosetting)).equals(wv_nickname.getRightText())) {
            bt_finish.setTextColor(getResources().getColor(R.color.dh_55));
            nextIm.setImageResource(R.drawable.dm_share_into);

            loadingDialog.show();
            loginManager.setSkip(0);
            // Both callbacks go on to submitUserInfo, so a failed avatar upload does not stop the
            // profile save; avatarBitmap is null here when no crop succeeded.
            UserAccount.getInstance(AppHelper.getContext()).uploadAvatar(avatarBitmap, new ResultCallback(){
                @Override
                public void finish(Object result) {
                    submitUserInfo();
                }

                @Override
                public void error(Object result) {
                    submitUserInfo();
                }
            });

        }else {
            ToastUtils.showToast(this, R.string.DH_login_no_input_nick);
        }
    }

    /**
     * 提交用户资料
     */
    final void submitUserInfo() {
        // On either outcome this dismisses the dialog shown in completeRegist; on error the user
        // stays on this screen after checkErrorCode.
        loginManager.saveProfile(new ResultCallback() {
            @Override
            public void finish(Object result) {
                loadingDialog.dismiss();
                addUserInofFinsh();
            }

            @Override
            public void error(Object result) {
                loadingDialog.dismiss();
                checkErrorCode(result);
            }
        });
    }

    final void addUserInofFinsh(){
        // The isFinshRegist extra is true on every path that reaches here, including the confirmed
        // cancel dialog.
        Intent intent=new Intent(DHCompletePersonalInforActivity.this,DHLoginActivity.class);
        intent.putExtra("isFinshRegist",true);
        startActivity(intent);
        finish();
    }
    /**
     * 处理相机、相册、裁剪和修改昵称页面的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and super.onActivityResult is reached only for
        // RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO://对相机调起的回调,裁剪
                    // Rebuilds the camera output path from imageName, matching the file openCamera
                    // passed as EXTRA_OUTPUT.
                    startPhotoZoom(AppConstants.SD_ROOT_DIR + "/" + imageName, 480);
                    break;
                case PHOTO_REQUEST_GALLERY://对相册调起的回调,裁剪
                    if (data != null && !"".equals(data)){
                        // A null result intent returns before super is called; uri2Path may yield
                        // null, which startPhotoZoom ignores.
                        startPhotoZoom(uri2Path(data.getData()), 480);
                    } else {
                        return;
                    }
                    break;
                case PHOTO_REQUEST_CUT://对裁剪回调,得到图片地址,换头像
                    cutImagepath = data.getStringExtra("bitmaPath");

                    // Decoded with sampling toward 100x100. If decoding returns null, the old
                    // avatar and avatarBitmap are kept and an error toast is shown.
                    Bitmap bitmap = BitmapUtils.decodeSampledBitmap(cutImagepath, 100,	100);
                    if (bitmap !=null){
                        avatarBitmap = bitmap;
                        cv_avatar.setImageBitmap(bitmap);
                    }else{
                        ToastUtils.showToast(AppHelper.getContext(), R.string.dh_edi_person_msg_head_error);
                    }

                    break;
                case NICKNAME_REQUEST:
                    // Takes the "nickname" extra from the editor's result and restores the active
                    // styling of the finish control.
                    wv_nickname.setRightText(data.getStringExtra("nickname"));
                    bt_finish.setTextColor(getResources().getColor(R.color.dh_55));
                    nextIm.setImageResource(R.drawable.dm_share_into);
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 头像剪裁
     */
    private void startPhotoZoom(String path, int size) {
        // A null path launches nothing, leaving the avatar unchanged.
        if (null != path){
            Intent intent = new Intent(this, DHClipHomePageBgActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("circleType", "circle");//头像本页点击帅选类别
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }
    }

    /**
     * 将图片Uri转换为文件路径
     */
    public String uri2Path(Uri info) {
        return GalleryUtils.getPath(this, info);
    }

    /**
     * 开启照相机
     */
    final void openCamera() {
        MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_profile_home_avatar_camera_complete");
        imageName = AppConstants.IMAGE_FILE_NAME;
        // Same directory and name that onActivityResult uses to locate the photo.
        picUri = Uri.fromFile(new File(AppConstants.SD_ROOT_DIR, imageName));
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can take the capture intent, nothing happens and no message is shown.
        if (intentCamera.resolveActivity(getPackageManager()) != null){
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(intentCamera, PHOTO_REQUEST_TAKEPHOTO);
        }
    }

    /**
     * 启动图库
     */
    final void openAlbum() {
        MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_profile_home_avatar_album_complete");
        imageName = AppConstants.IMAGE_FILE_NAME;
        Intent intentAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // As with the camera, a missing gallery app means the tap silently does nothing.
        if (intentAlbum.resolveActivity(getPackageManager()) != null){
            startActivityForResult(intentAlbum, PHOTO_REQUEST_GALLERY);
        }
    }

    public void showSkipBtn(){
        // INVISIBLE rather than GONE keeps the button's space in the layout; any non-zero skip
        // value shows it.
        bt_skip.setVisibility(loginManager.getSkip()==0?View.INVISIBLE:View.VISIBLE);
    }

    /**
     * 对返回按钮做监听
     */
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; leaving goes through the confirmation dialog.
        showInfoDialog();
    }

    private void showInfoDialog(){
        // The negative button has no listener, so it only dismisses and the user stays on this
        // screen.
        new AlertDialog.Builder(this).setTitle("").setMessage(AppHelper.getString(R.string.dh_regist_info_cancle))
                .setNegativeButton(getResources().getString(R.string.dh_make_no), null)
                .setPositiveButton(getResources().getString(R.string.dh_make_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only accounts that need no verification have their local sex, nickname
                        // and avatar URL reset before the login screen opens; the others leave
                        // with their edits as they are.
                        if(!loginManager.isNeedVerify()) {
                            loginManager.setSex("");
                            loginManager.setNickname(defaultNickName);
                            loginManager.setAvatarUrl("");
                        }
                        addUserInofFinsh();
                    }
                }).show();
    }
}
