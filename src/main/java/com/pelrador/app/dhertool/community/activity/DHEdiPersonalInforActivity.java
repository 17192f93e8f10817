/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, signature and
 * area. On start it runs an auto-login through UserAccount behind a loading dialog; on success it
 * fills each row from the account object, with the birthday taken from preferences, and on failure
 * it reports the error code and closes. Row clicks either open a dialog (photo source, sex, date)
 * or start another activity for a result, and onActivityResult sends each request code to its next
 * step. Avatar changes chain camera or gallery, the crop screen, then an upload; sex and birthday
 * changes are sent to the server and update the row only in the success callback.
 */
package com.pelrador.app.dhertool.community.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.area.DHDistrictActivity;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.utils.GalleryUtils;
import com.pelrador.app.dhertool.community.view.DHWhiteItemVIew;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.BitmapUtils;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.Calendar;

/***
 * 个人信息界面
 */
public class DHEdiPersonalInforActivity extends DHBaseActivity implements
        View.OnClickListener {
    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;
    @ViewInject(R.id.ib_title_bar_right)
    private ImageButton bar_right;
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;
    @ViewInject(R.id.person_iv_avatar_root)
    private View avatar_root;
    @ViewInject(R.id.bt_skip)
    private Button bt_skip;
    @ViewInject(R.id.person_wv_nickname)
    private DHWhiteItemVIew wv_nickname;
    @ViewInject(R.id.person_wv_sex)
    DHWhiteItemVIew wv_sex;
    @ViewInject(R.id.person_wv_birthday)
    DHWhiteItemVIew wv_birthday;
    @ViewInject(R.id.person_wv_signature)
    private DHWhiteItemVIew wv_signature;
    @ViewInject(R.id.person_wv_area)
    private DHWhiteItemVIew wv_area;
    @ViewInject(R.id.person_bt_next)
    private Button bt_finish;    @ViewInject(R.id.person_iv_avatar)
    ImageView cv_avatar;
    /**
     * Holds the most recently picked birthday as yyyy-MM-dd. dateSetListener rebuilds it and
     * updateBirthDay, including its callback, reads it back.
     */
    StringBuilder stringBuilder;
    private UserAccount mLoginManager;

    /**
     * Request codes 1 to 6 let onActivityResult tell apart the camera, gallery, crop, nickname,
     * signature and area screens; they must stay distinct.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;

    private static final int PHOTO_REQUEST_CUT = 3;

    private static final int NICKNAME_REQUEST = 4;
    private static final int SIGNATURE_REQUEST = 5;

    private static final int AREA_REQUEST = 6;
    public static final int DISTRICT_RESULT_OK = 100;

    /**
     * File name of the temporary photo, set by openCamera and openAlbum. The camera result
     * rebuilds the photo path from it, so it must be set before the camera starts.
     */
    private String imageName;

    private Uri picUri;
    /**
     * Kept in a field so the upload callbacks can dismiss the same dialog they were started with.
     */
    Dialog uploadAvatarDialog;


    @Override
    protected void initView() {
        // Feature id 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView,
        // which throws if a feature is requested after content is set.
        this.requestWindowFeature(1);
        setContentView(R.layout.dh_edi_person_info_ui);
        // Fills the @ViewInject fields from the layout just set, so every view field is null until
        // this line has run.
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        // The rows are filled later, when the auto-login callback runs, not during init.
        getUserInfo();
        bar_title.setText(R.string.dh_edi_person_msg);
        bar_title.setTextSize(17);
        bar_left.setVisibility(View.VISIBLE);
        bar_left.setImageResource(R.drawable.dm__nav_back);
        bar_left.setOnClickListener(this);
        wv_sex.setOnClickListener(this);
        wv_nickname.setOnClickListener(this);
        wv_signature.setOnClickListener(this);
        wv_area.setOnClickListener(this);
        wv_birthday.setOnClickListener(this);
        avatar_root.setOnClickListener(this);
        // The next button is hidden because every change is sent to the server as soon as it is
        // made.
        bt_finish.setVisibility(View.GONE);
        mLoginManager=UserAccount.getInstance(AppHelper.getContext());

    }

    private void getUserInfo() {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, AppHelper.getString(R.string.dh_edi_person_msg_get_info), false);
        dialog.show();
        // On success the rows are filled from the account object; on error the code is handed to
        // DHCommunityUtils, the screen closes, and the dialog is dismissed last.
        UserAccount.getInstance(AppHelper.getContext()).autoLogin(new ResultCallback() {
            @Override
            public void finish(Object o) {
                dialog.dismiss();
                initUserInfo();
            }

            @Override
            public void error(Object o) {
                new DHCommunityUtils(DHEdiPersonalInforActivity.this).checkCode(o);
                DHEdiPersonalInforActivity.this.finish();
                dialog.dismiss();
            }
        });

    }

    /**
     * Fills every row from the account object, showing the "not set" label wherever a value is
     * empty or already equals that label.
     */
    final void initUserInfo() {
        String noSetting=AppHelper.getString(R.string.dh_setting_nosetting);
        String avatarUrl = mLoginManager.getAvatarUrl();
        // The 0.7 thumbnail shows a smaller copy of the avatar first, and dontAnimate stops a fade
        // on the avatar view.
        Glide.with(this).load(avatarUrl).thumbnail(0.7f).dontAnimate().into(cv_avatar);
        String nickname = mLoginManager.getNickname();
        wv_nickname.setRightText(nickname);
        String sex = mLoginManager.getSex();
        // Sex is stored as the codes "male" and "female" and shown as a label; any other value,
        // null included, shows "not set".
        if ("male".equals(sex))
            wv_sex.setRightText(AppHelper.getString(R.string.dh_setting_person_sex_male));
        else if ("female".equals(sex))
            wv_sex.setRightText(AppHelper.getString(R.string.dh_setting_person_sex_female));
        else
            wv_sex.setRightText(AppHelper.getString(R.string.dh_setting_nosetting));
        String area = mLoginManager.getArea();
        if (MiscUtils.isEmpty(area) || AppHelper.getString(R.string.dh_setting_nosetting).equals(area)) {
            area =noSetting;
        }
        // Area parts are stored joined by "-" and shown with spaces, so "A-B" appears as "A B".
        wv_area.setRightText(area.replace("-", " "));
        // The birthday comes from preferences under "userBirthday", not from the account object,
        // and falls back to the "not set" label.
        String birthday = PreferenceUtils.getString(this, "userBirthday", noSetting);
        if (MiscUtils.isEmpty(birthday) || AppHelper.getString(R.string.dh_setting_nosetting).equals(birthday)) {
            birthday = noSetting;
        }
        wv_birthday.setRightText(birthday);
        String sign = mLoginManager.getSign();
        if (MiscUtils.isEmpty(sign)|| sign.equals(AppHelper.getString(R.string.dh_setting_nosetting))) {
            sign = noSetting;
        }
        wv_signature.setRightText(sign);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Warns on every start, including each return from the camera, gallery or edit screens,
        // but does not block the screen.
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToastWithDuration(this, R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
        }
    }

    /**
     * create date dialog and calendar max today min 1900-1-1
     */
    public Dialog createDateDialog() {
        // Opens the picker on the saved birthday when it parses, otherwise on 1 January 1990;
        // "1995-03-07" splits into 1995, 3 and 7 and opens at month index 2, because DatePicker
        // months count from 0.
        DHCustomDatePickerDialog dialog = null;
        String birthday = PreferenceUtils.getString(this, "userBirthday", null);
        String[] birthdays = birthday == null ? new String[0] : birthday.split("-");
        // A missing value, a value with no "-", or the "not set" label all use the default date.
        if (MiscUtils.isEmpty(birthday) || birthdays.length <= 1 || birthday.equals(AppHelper.getString(R.string.dh_setting_nosetting))) {
            dialog = new DHCustomDatePickerDialog(this, dateSetListener, 1990, 1 - 1, 1, AppHelper.getString(R.string.dh_setting_person_select_birthday));
        } else {
            dialog = new DHCustomDatePickerDialog(this, dateSetListener, Integer.valueOf(birthdays[0]), Integer.valueOf(birthdays[1]) - 1, Integer.valueOf(birthdays[2]), AppHelper.getString(R.string.dh_setting_person_select_birthday));
        }

        // The empty listener still gives a cancel button, because dialog buttons close the dialog
        // by default.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        DatePicker datePicker = dialog.getDatePicker();
        Calendar calendar = Calendar.getInstance();
        // The latest selectable day is today.
        datePicker.setMaxDate(calendar.getTimeInMillis());
        // Calendar months count from 0, so 1 - 1 means January and the earliest day is 1 January
        // 1900.
        calendar.set(1900, 1 - 1, 1);
        datePicker.setMinDate(calendar.getTimeInMillis());
        return dialog;

    }

    /**
     * time select listener
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Builds a zero-padded date: year 1995, monthOfYear 2 and day 7 give "1995-03-07",
            // since the month is raised by one and values under 10 get a leading 0.
            stringBuilder = new StringBuilder();
            stringBuilder.append(year);
            if (monthOfYear + 1 < 10)
                stringBuilder.append("-0").append(monthOfYear + 1);
            else
                stringBuilder.append("-").append(monthOfYear + 1);

            if (dayOfMonth < 10)
                stringBuilder.append("-0").append(dayOfMonth);
            else
                stringBuilder.append("-").append(dayOfMonth);
            // The date is sent straight to the server; the row changes only if the request
            // succeeds.
            updateBirthDay();
        }

    };

    private void showPhotoDialog() {
        // The custom layout is set on the window after show(), so it replaces the dialog's default
        // content.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dh_community_info_alertdialog);
        TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
        tv_content1.setText(AppHelper.getString(R.string.dh_setting_person_camera));
        tv_content1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each option starts its chooser and then closes the dialog.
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

    private void showSexDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dh_community_info_alertdialog);
        LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
        // Uses the same layout as the photo dialog; only this dialog makes the title row visible.
        ll_title.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText(AppHelper.getString(R.string.dh_setting_sex));
        TextView tv_content1 = (TextView) window.findViewById(R.id.tv_content1);
        tv_content1.setText(AppHelper.getString(R.string.dh_setting_person_sex_male));
        tv_content1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Sends the stored code "male" and passes the label to show if the server accepts
                // it.
                updateSexInfo("male", getResources().getString(R.string.dh_setting_person_sex_male));
            }
        });
        TextView tv_content2 = (TextView) window.findViewById(R.id.tv_content2);
        tv_content2.setText(AppHelper.getString(R.string.dh_setting_person_sex_female));
        tv_content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSexInfo("female", getResources().getString(R.string.dh_setting_person_sex_female));
                dialog.cancel();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // While offline, any click, the back arrow included, only shows the warning.
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToastWithDuration(this, R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.person_iv_avatar_root:
                    showPhotoDialog();
                    break;
                case R.id.person_wv_nickname:
                    intent.setClass(this, DHEdiNickInfoActivity.class);
                    startActivityForResult(intent, NICKNAME_REQUEST);
                    break;
                case R.id.person_wv_sex:
                    showSexDialog();
                    break;
                case R.id.person_wv_area:
                    intent.setClass(this, DHDistrictActivity.class);
                    // The current row text, which may be the "not set" label, is passed to the
                    // edit screen as "updateData".
                    intent.putExtra("updateData", wv_area.getRightText());
                    startActivityForResult(intent, AREA_REQUEST);
                    break;
                case R.id.person_wv_birthday:
                    // Builds a new date dialog on each click so it opens on the birthday saved at
                    // that moment.
                    Dialog dialog = createDateDialog();
                    if (null != dialog) {
                        dialog.show();
                    }
                    break;
                case R.id.person_wv_signature:
                    intent.setClass(this, DHEdiSignInfoActivity.class);
                    intent.putExtra("updateData", wv_signature.getRightText());
                    startActivityForResult(intent, SIGNATURE_REQUEST);
                    break;
                case R.id.ib_title_bar_left:
                    finish();
                    // Slides the screen out to the left instead of using the default close
                    // animation.
                    overridePendingTransition(R.anim.tran_left_in,
                            R.anim.tran_left_out);
                    break;

                default:
                    break;
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // Rebuilds the same path openCamera gave the camera as EXTRA_OUTPUT, because
                    // the photo is saved there and not returned in the Intent.
                    startPhotoZoom(AppConstants.SD_ROOT_DIR + "/" + imageName, 480);

                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null && !"".equals(data)) {
                        // The gallery returns a content Uri; GalleryUtils turns it into a file
                        // path, and startPhotoZoom skips a null path.
                        startPhotoZoom(uri2Path(data.getData()), 480);
                    }
                    break;
                case PHOTO_REQUEST_CUT:
                    // The crop screen returns the path of the cropped file as "bitmaPath"; it is
                    // decoded downsampled to about 100 by 100 before upload, and a failed decode
                    // shows the avatar error toast.
                    String bitmaPath = data.getStringExtra("bitmaPath");
                    Bitmap bitmap1 = BitmapUtils.decodeSampledBitmap(bitmaPath, 100, 100);
                    if (bitmap1 != null) {
                        updateAvatarInServer(bitmap1);
                    } else {
                        ToastUtils.showToast(AppHelper.getContext(), R.string.dh_edi_person_msg_head_error);
                    }
                    break;
                case NICKNAME_REQUEST:
                    // The nickname, signature and area are read back from the account object, not
                    // from the result Intent.
                    wv_nickname.setRightText(mLoginManager.getNickname());

                    break;
                case SIGNATURE_REQUEST:
                    wv_signature.setRightText(mLoginManager.getSign());
                    break;
                case AREA_REQUEST:
                    String area = mLoginManager.getArea();
                    wv_area.setRightText(area.replace("-", " "));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 修改头像到服务器
     */
    private void updateAvatarInServer(final Bitmap bitmap) {
            if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
                ToastUtils.showToastWithDuration(this,
                        R.string.DH_network_anomaly_warning, 1);
            } else {
                // This loading dialog can be cancelled, while the startup one cannot.
                uploadAvatarDialog =DialogUtils.createLoadingDialog(this, AppHelper.getString(R.string.dh_setting_person_upload_avatar), true);
                uploadAvatarDialog.show();
            DHCommunityAPIManger.getInstance(AppHelper.getContext())
                    .editInfoWithHeadImage(bitmap, new ResultCallback() {
                        @Override
                        public void finish(Object o) {
                            uploadAvatarDialog.dismiss();
                            // On success the local bitmap is shown as the avatar; nothing is
                            // loaded again from the server.
                            cv_avatar.setImageBitmap(bitmap);
                        }

                        @Override
                        public void error(Object o) {
                            uploadAvatarDialog.dismiss();
                            // On failure the old avatar stays and an error toast is shown.
                            ToastUtils.showToast(AppHelper.getContext(), R.string.dh_edi_person_msg_head_error);
                        }
                    });
        }
    }

    private void startPhotoZoom(String path, int outputX) {
        // A null path, such as a gallery Uri with no file path, does nothing.
        if (path != null) {
            // 裁剪图片意图
            Intent intent = new Intent(this, DHClipHomePageBgActivity.class);
            intent.putExtra("path", path);
            // Asks the crop screen for a circular crop; its result returns with PHOTO_REQUEST_CUT.
            intent.putExtra("circleType", "circle");
            // 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        }

    }

    /**
     * 将Uri转化为路径
     */
    public String uri2Path(Uri uri) {
        return GalleryUtils.getPath(this, uri);
    }

    /**
     * take a picture with the camera
     */
    final void openCamera() {

        imageName = AppConstants.TEMP_IMAGE_NAME;
        /*
         * 封装拍摄的照片 指定名字的文件中
         */
        picUri = Uri.fromFile(new File(AppConstants.SD_ROOT_DIR, imageName));
        // 用来打开相机的Intent
        Intent takePhotoIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is started only if some app can handle the capture Intent; otherwise the tap
        // does nothing.
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            startActivityForResult(takePhotoIntent, PHOTO_REQUEST_TAKEPHOTO);
        }
    }

    /**
     * get image from album.
     */
    final void openAlbum() {
        imageName = AppConstants.TEMP_IMAGE_NAME;
        Intent openAlbumIntent = new Intent(
                Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The gallery is likewise started only if some app handles ACTION_PICK.
        if (openAlbumIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(openAlbumIntent, PHOTO_REQUEST_GALLERY);
        }
    }

    /**
     * 修改性别
     */
    public void updateSexInfo(final String sex, final String showSex) {

        // The stored sex and its label change only when the server accepts; on error the dialog
        // closes and the row keeps its old value.
        final Dialog dialog = DialogUtils.createLoadingDialog(this, AppHelper.getString(R.string.dh_edi_person_msg_updateing), true);
        dialog.show();
        DHCommunityAPIManger.getInstance(this).ediInfoSex(sex, new ResultCallback() {

            @Override
            public void finish(Object o) {
                UserAccount.getInstance(AppHelper.getContext()).setSex(sex);
                wv_sex.setRightText(showSex);
                dialog.dismiss();
            }

            @Override
            public void error(Object o) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 修改生日
     */
    public void updateBirthDay() {
        // Skips the request if no date has been picked. No loading dialog is shown, and errors
        // leave the row as it was.
        if (stringBuilder != null)
            DHCommunityAPIManger.getInstance(this).ediInfoBirth(stringBuilder.toString(), new ResultCallback() {

                @Override
                public void finish(Object o) {
                    // The callback reads the shared stringBuilder field when it runs, and saves
                    // that string to the account object and to the birthday row.
                    UserAccount.getInstance(AppHelper.getContext()).setBirthday(stringBuilder.toString());
                    wv_birthday.setRightText(stringBuilder.toString());
                }

                @Override
                public void error(Object o) {
                }
            });

    }

}
