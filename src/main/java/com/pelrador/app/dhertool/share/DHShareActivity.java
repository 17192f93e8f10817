/*
 * Share screen for a finished picture. It shows a preview, takes a caption with hashtags, lets the
 * user pick share targets and an optional location, and then posts to the community. init reads
 * the picture path and metadata from the launching intent and registers a receiver for location
 * broadcasts. It also restores the targets chosen last time from preferences and starts copying
 * the picture into MAKE_DIR under a generated name. The save button sends a logged-out user to
 * login and sets the isNeedBackMakeBitmap flag that onResume checks on return. A logged-in user
 * goes straight to shareToCommunity, which records the targets, queues the upload and stores the
 * caption's hashtags in the database that feeds the history list.
 */
package com.pelrador.app.dhertool.share;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.community.activity.DHLoginActivity;
import com.pelrador.app.dhertool.community.bean.DHHashtagHistoryBean;
import com.pelrador.app.dhertool.community.service.DHLocationServices;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLink;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLinkableEditText;
import com.pelrador.app.dhertool.upload.UploadManager;
import com.pelrador.app.dhertool.upload.model.UploadParams;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DHShareActivity extends DHBaseActivity implements OnClickListener
{
    /**
     * xUtils database that holds the hashtag history. It is created in initView and read by
     * loadHashtagHistory and written by shareToCommunity.
     */
    private com.lidroid.xutils.DbUtils dbManager;
    private String content;
    DHLinkableEditText contentEdit;
    private ListView hashtagHistoryList;
    private TextView locationText;
    private View locationClearButton;
    /**
     * Full path of the copy in MAKE_DIR, built from picName in init. It is passed to the upload
     * and to the community screen.
     */
    String savedPicPath;
    private View saveButton;
    /**
     * Screen width in pixels. It is the side length of the square instagramImage and of the bitmap
     * captured from it.
     */
    private int previewSize;
    private ImageView previewImage;
    private android.view.View shareRecordLayout;
    private Dialog progressDialog;
    /**
     * Once set, nothing in this class clears it, so prepareInstagramImage captures and saves at
     * most once per activity instance.
     */
    private boolean instagramPreparing;
    /**
     * Comma-joined location text from LocationReceiver. The clear button resets it to "", and so
     * does the save button after either path.
     */
    private String locationInfo;
    /**
     * Coordinates from the location broadcast's int extras, or 0 when an extra is absent.
     */
    private int latitude;
    private int longitude;
    private  int picNum;
    private int activityId;
    String instagramImagePath;
    private ImageView instagramImage;
    /**
     * 0, 1 or 2 depending on the current mode, as set in initModeAndPicName.
     */
    private int modeType;
    private String picName;
    /**
     * Preference key for the '*'-separated display labels of the targets checked on the last
     * share.
     */
    private final String shareRecordKey = "DHShareRecord";
    private TextView saveButtonText;
    private String picArray;

    /**
     * While this is true, onBackPressed hides hashtagLayout instead of leaving the screen.
     */
    boolean hashtagLayoutVisible;
    View hashtagLayout;

  

    /**
     * True unless the locale country is TW, GB, US or HK. saveShareRecord uses it to pick
     * labelAltResIds instead of labelResIds.
     */
    private boolean useDefaultLabels = true;
    /**
     * The four arrays below each have six entries and are index-aligned with checkBoxes: entry i
     * belongs to the container checkboxLayoutIds[i].
     */
    private int[] checkboxIcons = new int[]{
        R.drawable.dh_share_checkbox_facebook, R.drawable.dh_share_checkbox_twitter, R.drawable.dh_share_checkbox_wechatcircle,
        R.drawable.dh_share_checkbox_weixin , R.drawable.dh_share_checkbox_sina, R.drawable.dh_share_checkbox_instagram};

    /**
     * Labels shown on screen, and recorded in shareNameIds, when the locale country is one of TW,
     * GB, US or HK.
     */
    private int[] labelResIds = new int[]{
        R.string.DH_share_facebook, R.string.DH_share_twitter, R.string.DH_share_timeline,
        R.string.DH_share_weixin, R.string.DH_share_sina, R.string.DH_share_instagram};
    /**
     * Used only to fill shareNameIds in other locales. On screen those locales keep the text the
     * layout already has.
     */
    private int[] labelAltResIds = new int[]{
        R.string.DH_share_timeline, R.string.DH_share_sina, R.string.DH_share_qzone,
        R.string.DH_share_weixin, R.string.DH_share_qq, R.string.DH_share_instagram};

    private int[] checkboxLayoutIds = new int[]{
        R.id.share_1, R.id.share_2, R.id.share_3,
        R.id.share_4, R.id.share_5, R.id.share_6};
    
    private List<CheckBox> checkBoxes = new ArrayList<>();
    private LocationReceiver locationReceiver;
    /**
     * Names of the checked targets, filled by saveShareRecord and sent to the community screen. It
     * is never cleared.
     */
    private ArrayList<String> shareNameIds = new ArrayList<>();
    private String sharePicPath;


    @Override
    public void initView()
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_activity_share);
        // The database must exist before initHashtagHistory runs below, because that method
        // queries it.
        dbManager = com.lidroid.xutils.DbUtils.create(this);
        previewSize = ScreenUtils.getScreenWidth(this);
        previewImage = (ImageView) findViewById(R.id.share_preview_img);
        contentEdit = (DHLinkableEditText) findViewById(R.id.share_content_et);
        locationText = (TextView) findViewById(R.id.share_location_txt);
        View shareBackEtContent = findViewById(R.id.share_content_et_layout);
        saveButton = findViewById(R.id.share_save_btn);
        saveButtonText = (TextView) findViewById(R.id.share_save_btn_txt);
        View shareBack = findViewById(R.id.share_back);
        View shareLocation = findViewById(R.id.share_location_btn);
        locationClearButton = findViewById(R.id.share_location_clear_btn);
        shareBackEtContent.setOnClickListener(this);
        shareBack.setOnClickListener(this);
        shareLocation.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        locationClearButton.setOnClickListener(this);
        progressDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.dh_make_dialog_skiping));
        instagramImage = (ImageView) findViewById(R.id.share_instagram_image);
        // Making the Instagram image a screen-width square means captureView at previewSize x
        // previewSize covers the whole view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(previewSize, previewSize);
        instagramImage.setLayoutParams(layoutParams);
      
        shareRecordLayout = findViewById(R.id.share_record_txt);
        
        initHashtagHistory();
        hashtagLayout = findViewById(R.id.share_hashtag_layout);
        contentEdit.setTextChangedListener(new HashtagTextWatcher(this));

    }

    private void initHashtagHistory()
    {

        hashtagHistoryList = (ListView) findViewById(R.id.hashtag_hostory_listview);
        HashtagAdapter adapter = new HashtagAdapter(this);
        // loadHashtagHistory returns null when there is no history, which hides the list.
        // setHashtags ignores null, so the adapter stays empty. Each call runs its own query.
        hashtagHistoryList.setVisibility(loadHashtagHistory() == null ? View.GONE : View.VISIBLE);
        adapter.setHashtags(loadHashtagHistory());
        hashtagHistoryList.setAdapter(adapter);
        hashtagHistoryList.setOnItemClickListener(new HashtagItemClickListener(this, adapter));
    }

    @Override
    public void init()
    {
        Intent intent = getIntent();
        sharePicPath = intent.getStringExtra("sharePicPath");
        content = intent.getStringExtra("content");
        picNum =  intent.getIntExtra("pic_num",0);
        activityId = intent.getIntExtra("activityId", 0);
        picArray = intent.getStringExtra("pic_array");
        locationReceiver = new LocationReceiver();
        // The receiver must be unregistered, and onDestroy does so whenever it is non-null.
        registerReceiver(locationReceiver, new IntentFilter("com.pelrador.app.dhertool.locationRes"));
        Bitmap shareBitmap = decodeSampledBitmap(sharePicPath);
        if (shareBitmap != null)
        {
            // Pictures narrower than 46:120 (about 0.383) get a 46dp-wide, full-height,
            // center-cropped preview. For example, 400x1200 gives 0.333 and takes this branch,
            // while 600x1200 gives 0.5 and keeps the default layout.
            if ((float)shareBitmap.getWidth()/shareBitmap.getHeight() < (float)AppHelper.dpToPx(46)/AppHelper.dpToPx(120))
            {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AppHelper.dpToPx(46), RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                previewImage.setLayoutParams(layoutParams);
            }
            previewImage.setImageBitmap(shareBitmap);
            // Both views show the same downsampled bitmap. The Instagram image is later captured
            // from its view by prepareInstagramImage.
            instagramImage.setImageBitmap(shareBitmap);
           
        }

        // In these four locales each item gets its icon and a label from labelResIds.
        // useDefaultLabels turns false, so saveShareRecord reads the same labels.
        if (getResources().getConfiguration().locale.getCountry().equals("TW") || getResources().getConfiguration().locale.getCountry().equals("GB") || getResources().getConfiguration().locale.getCountry().equals("US")|| getResources().getConfiguration().locale.getCountry().equals("HK"))
        {
            useDefaultLabels = false;
            for (int i = 0; i < checkboxIcons.length; i++)
            {
              
                LinearLayout layout = (LinearLayout) findViewById(checkboxLayoutIds[i]);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.share_checkbox);
                TextView textView = (TextView) layout.findViewById(R.id.share_txt) ;
                checkBox.setBackgroundResource(checkboxIcons[i]);
                textView.setText(labelResIds[i]);
                checkBoxes.add(checkBox);
                
            }
        }
        else
        {
            // Other locales keep the layout's own icons and labels and only collect the checkboxes
            // in container order.
            for (int i = 0; i < checkboxIcons.length; i++)
            {
              
                LinearLayout layout = (LinearLayout) findViewById(checkboxLayoutIds[i]);
                CheckBox checkBox = (CheckBox) layout.findViewById(R.id.share_checkbox);
                checkBoxes.add(checkBox);
                
            }
        }
        
        // An empty record, whether never saved or saved with nothing checked, hides the "last
        // used" layout.
        String record = PreferenceUtils.getString(getApplicationContext(), shareRecordKey, "");
        if (record.isEmpty())
        {
            shareRecordLayout.setVisibility(View.GONE);
        }
        else
        {
            shareRecordLayout.setVisibility(View.VISIBLE);
            // The '*' is escaped because split takes a regex, and trailing empty parts are
            // dropped. For example, "Facebook*Twitter*" becomes ["Facebook", "Twitter"].
            String[] shareArray = record.split("\\*");
            for (int i = 0; i < checkBoxes.size(); i++)
            {
                LinearLayout layout = (LinearLayout) findViewById(checkboxLayoutIds[i]);
                TextView textView = (TextView) layout.findViewById(R.id.share_txt) ;
                for (int j = 0; j < shareArray.length; j++)
                {
                    // An item is checked and given the grey highlight when one saved label equals
                    // its displayed text.
                    if (shareArray[j].equals(textView.getText()))
                    {
                        layout.setBackgroundColor(0xfff8f8f8);
                        checkBoxes.get(i).setChecked(true);
                    }
                }
            }
        }
        // This must run before savedPicPath is built, because it sets picName.
        initModeAndPicName();
        savedPicPath = AppConstants.MAKE_DIR + "/" + picName;
        ShareImageSaveCallback shareImageSaveCallback = new ShareImageSaveCallback(this);
        // The copy from sharePicPath to savedPicPath runs on FileCopyThread, and its outcome is
        // reported through ShareImageSaveCallback.
        preparePicFile(sharePicPath, savedPicPath, shareImageSaveCallback);

    }

    /**
     * Toggles the checkbox of the tapped container and updates its background. The cases map
     * share_1..share_6 to checkBoxes indexes 0..5, in the same order as checkboxLayoutIds.
     */
    public void otherShareClick(View view)
    {
        switch (view.getId())
        {
            case R.id.share_1:
                checkBoxes.get(0).setChecked( !checkBoxes.get(0).isChecked());
                setItemHighlight(R.id.share_1, checkBoxes.get(0).isChecked());
                break;
            case R.id.share_2:
                checkBoxes.get(1).setChecked( !checkBoxes.get(1).isChecked());
                setItemHighlight(R.id.share_2, checkBoxes.get(1).isChecked());
                break;
            case R.id.share_3:
                checkBoxes.get(2).setChecked( !checkBoxes.get(2).isChecked());
                setItemHighlight(R.id.share_3, checkBoxes.get(2).isChecked());
                break;
            case R.id.share_4:
                checkBoxes.get(3).setChecked( !checkBoxes.get(3).isChecked());
                setItemHighlight(R.id.share_4, checkBoxes.get(3).isChecked());
                break;
            case R.id.share_5:
                checkBoxes.get(4).setChecked( !checkBoxes.get(4).isChecked());
                setItemHighlight(R.id.share_5, checkBoxes.get(4).isChecked());
                break;
            case R.id.share_6:
                checkBoxes.get(5).setChecked( !checkBoxes.get(5).isChecked());
                setItemHighlight(R.id.share_6, checkBoxes.get(5).isChecked());
                break;
        }
    }

    /**
     * Uses the same light grey as init's restored items for selected containers and white
     * otherwise.
     */
    private void setItemHighlight(int id, boolean isSelected)
    {
        View selectedView = findViewById(id);
        if (isSelected)
        {
            selectedView.setBackgroundColor(0xfff8f8f8);
        }
        else
        {
            selectedView.setBackgroundColor(0xffffffff);
        }
    }
    
    /**
     * Every finish, including the one at the end of shareToCommunity, uses the dialog_exit
     * animation.
     */
    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }




    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.share_save_btn:
                // The Instagram image is captured before the login check, so it happens on both
                // paths.
                prepareInstagramImage();
                UserAccount userAccount = UserAccount.getInstance(this);
                if (!userAccount.isLoggedIn())
                {
                    Intent intent = new Intent(this, DHLoginActivity.class);
                    // After login this flag makes onResume show the progress dialog and start
                    // DelayedRefreshThread. shareToCommunity clears it.
                    PreferenceUtils.putBoolean(getApplicationContext(), "isNeedBackMakeBitmap", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.tran_next_up, 0);
                }
                else
                {
                    shareToCommunity();
                }
                // The location is reset after either path. A logged-out user therefore comes back
                // without the location that was attached.
                locationText.setText(R.string.dh_make_in_location);
                locationClearButton.setVisibility(View.GONE);
                locationInfo = "";
                break;
            case R.id.share_back:
                com.umeng.analytics.MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_post_cancel");
                Intent intent = new Intent(this, DHCommunityNewsIndexActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.share_location_btn:
                locationText.setText(R.string.dh_make_location);
                // The result arrives later as a broadcast handled by LocationReceiver, which was
                // registered in init.
                Intent serviceIntent = new Intent(this, DHLocationServices.class);
                startService(serviceIntent);

                break;
            case R.id.share_location_clear_btn:
                locationText.setText(R.string.dh_make_in_location);
                locationClearButton.setVisibility(View.GONE);
                locationInfo = "";
                break;
            case R.id.share_content_et_layout:
                contentEdit.requestFocus();
                ((InputMethodManager) contentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(contentEdit, 0);
                // Returning here has the same effect as break, since nothing follows the switch.
                return;
        }

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * This also runs right after init, so the button label reflects login state from the first
     * frame. The delayed refresh starts only when the user is logged in and the flag is set.
     */
    @Override
    protected void onResume()
    {
        
        if (UserAccount.getInstance(this).isLoggedIn())
        {
            saveButtonText.setText(R.string.dh_make_preview_rapid_share);
            if (PreferenceUtils.getBoolean(getApplicationContext(), "isNeedBackMakeBitmap", false))
            {
                progressDialog.show();
              
                new DelayedRefreshThread(this).start();
            }
        }
        else
        {
            saveButtonText.setText(R.string.dh_make_preview_login_and_share);
        }
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("DM_mode_selectpic_make_preview_post");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("DM_mode_selectpic_make_preview_post");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

   
    /**
     * The order matters. saveShareRecord fills shareNameIds before the intent carries them, and
     * uploadShareInfo reads picName and savedPicPath set in init.
     */
    final void shareToCommunity()
    {
        
        com.umeng.analytics.MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_post_success");
        saveShareRecord();
        uploadShareInfo();
        
        UserAccount.getInstance(this).setAutoLogin(true);
        Intent intent = new Intent(this, DHCommunityNewsIndexActivity.class);
        intent.putStringArrayListExtra("shareNameIDs", shareNameIds);
        intent.putExtra("sharepicpath",savedPicPath);
        intent.putExtra("shareEditContext", contentEdit.getText().toString().trim());
        startActivity(intent);
        PreferenceUtils.putBoolean(getApplicationContext(), "isNeedBackMakeBitmap", false);
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
        // Each hashtag found in the caption is saved without its '#' as a new history bean. A
        // database error only prints a stack trace and moves on to the next tag.
        for (DHLink link : contentEdit.getFoundLinks())
        {
            String hashtag = link.getText();
            hashtag = hashtag.replace("#", "");
            DHHashtagHistoryBean history = new DHHashtagHistoryBean();
            history.setContent(hashtag);
            try
            {
                dbManager.save(history);
            }
            catch (DbException e)
            {
                e.printStackTrace();
            }
        }

        Toast.makeText(this, getString(R.string.dh_make_image_in_save) + "(" + AppHelper.getContext().getResources().getString(R.string.dh_phone_photo_album) + "-->Danmo)", Toast.LENGTH_LONG).show();

        com.umeng.analytics.MobclickAgent.onEvent(AppHelper.getContext(), "DH_click_send_work");
        finish();
    }

    /**
     * super is not called. Back either closes the hashtag layout or opens the community news
     * screen and finishes.
     */
    @Override
    public void onBackPressed()
    {
        if (hashtagLayoutVisible)
        {
            hashtagLayout.setVisibility(View.GONE);
        }
        else
        {
            Intent intent = new Intent(this, DHCommunityNewsIndexActivity.class);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onDestroy()
    {
        if (locationReceiver != null)
        {
            unregisterReceiver(locationReceiver);
        }
        super.onDestroy();
    }

    public void invalidClick(View view)
    {
    }


    
    /**
     * Inner receiver that writes the outer activity's location fields and updates the location
     * views.
     */
    class LocationReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Joins country, province, city, district and street with commas. When all five extras
            // are empty strings the result is ",,,,", which shows the lost-location text instead.
            locationInfo = intent.getStringExtra("locationCountry") 
                + "," +intent.getStringExtra("locationProvince") 
                + "," +intent.getStringExtra("locationCity")
                + "," +intent.getStringExtra("locationDistrict")
                + "," +intent.getStringExtra("locationStreet");
            longitude = intent.getIntExtra("Longitude", 0);
            latitude = intent.getIntExtra("Latitude", 0);
            if (!locationInfo.equals(",,,,"))
            {
                locationText.setText(locationInfo);
                locationClearButton.setVisibility(View.VISIBLE);
            }
            else
            {
                locationText.setText(R.string.dh_make_location_lose);
            }
            
        }
        
    }
    
    /**
     * Builds the upload parameters and hands them to UploadManager with savedPicPath as the file
     * to send.
     */
    private void uploadShareInfo()
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decoding bounds only reads the size without allocating pixels. For example, a 1080x1920
        // file gives imageSize "1080x1920", and a file that cannot be decoded gives -1 for both.
        BitmapFactory.decodeFile(sharePicPath, options);

        UploadParams params = new UploadParams();

        params.setContent(contentEdit.getText().toString().trim());
        params.setPicName(picName);
        params.setDescription(content.toString());
        params.setModeType(modeType);
        params.setPicArray(picArray);
        params.setImageSize(options.outWidth + "x" + options.outHeight);
        params.setLongitude(longitude);
        params.setLatitude(latitude);
        params.setLocationInfo(locationInfo);
        params.setPicNum(picNum);
        params.setActivityId(activityId);

        if (savedPicPath != null)
        {
            ShareTaskCallback shareTaskCallback = new ShareTaskCallback(this);
            UploadManager uploadManager = UploadManager.getInstance(this);
            uploadManager.saveUploadRecord(savedPicPath, picName, params, shareTaskCallback);
            
        }
       
    }
    
    /**
     * Renders instagramImage into a previewSize square bitmap and writes it to a private temporary
     * JPEG on BitmapSaveThread. The path is assigned before the thread starts.
     */
    private void prepareInstagramImage()
    {
        if (!instagramPreparing)
        {
            instagramPreparing = true;
            Bitmap b = captureView(instagramImage, previewSize, previewSize);
            instagramImagePath = this.getFilesDir().getAbsolutePath() + "/temporary" + "/DHImgPreInstagram.jpg";
            BitmapSaveThread bitmapSaveThread = new BitmapSaveThread(this,b);
            bitmapSaveThread.start();

          
        }
    }
    
    /**
     * Builds a unique file name from the user uin, the mode number and a random UUID. For example,
     * diary mode with uin 123 gives modeType 1 and "dh_123_1_<uuid>.jpg".
     */
    private void initModeAndPicName()
    {
        DHMode mode = DHMode.getInstance(this);
        switch (mode.getModeType())
        {
            case DHModeTypeMovie:
                modeType = 0;
                picName = "dh_" + UserAccount.getInstance(this).getUin() + "_" + 0 + "_" + UUID.randomUUID().toString() + ".jpg";
                break;
            case DHModeTypeDiary:
                modeType = 1;
                picName = "dh_" + UserAccount.getInstance(this).getUin() + "_" + 1 + "_" + UUID.randomUUID().toString() + ".jpg";
                break;
            case DHModeTypeMagazine:
                modeType = 2;
                picName = "dh_" + UserAccount.getInstance(this).getUin() + "_" + 2 + "_" + UUID.randomUUID().toString() + ".jpg";
                break;
        }
    }
    
    /**
     * For each checked item, this adds its locale-dependent name to shareNameIds and appends its
     * displayed label plus '*' to the record, for example "Facebook*Sina*". It then overwrites the
     * stored record.
     */
    public void saveShareRecord()
    {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < checkBoxes.size(); i++)
        {
        
            if (checkBoxes.get(i).isChecked())
            {
                if (useDefaultLabels)
                {
                    shareNameIds.add(getResources().getString(labelAltResIds[i]));
                }
                else
                {
                    shareNameIds.add(getResources().getString(labelResIds[i]));
                }
                LinearLayout layout = (LinearLayout) findViewById(checkboxLayoutIds[i]);
                TextView textView = (TextView) layout.findViewById(R.id.share_txt);
                stringBuffer.append(textView.getText() + "*");
            }
        }
        PreferenceUtils.putString(getApplicationContext(), shareRecordKey, stringBuffer.toString());
    }
    
    /**
     * Draws the view from its top-left into a new ARGB_8888 bitmap of the given size. Anything
     * outside that size is clipped.
     */
    public static Bitmap captureView(View view, int width, int heigth)
    {
        Bitmap returnedBitmap = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;

    }
    
    
    /**
     * Writes the bitmap as a quality-100 JPEG. It first creates the files-dir "temporary" folder
     * that instagramImagePath points into. createNewFile does nothing if the file exists, and the
     * stream truncates it.
     */
    public void saveBitmap(Bitmap bitmap, String saveImgPath)
    {
        FileOutputStream fileOutputStream = null;
        File temporaryDir = new File(this.getFilesDir().getAbsolutePath() + "/temporary");
        if (!temporaryDir.exists())
        {
            temporaryDir.mkdirs();
        }
        File saveImageFile = new File(saveImgPath);
       
        
        try
        {
            saveImageFile.createNewFile();
            fileOutputStream = new FileOutputStream(saveImageFile);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        try
        {
            fileOutputStream.flush();
            fileOutputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Downsamples to roughly 100dp of width. A 1080px-wide file with 100dp = 300px gives
     * sampleSize 3, which the decoder rounds down to 2, for a 540px-wide bitmap. A width below
     * 200dp, or a failed bounds read, clamps to 1.
     */
    public Bitmap decodeSampledBitmap(String path)
    {
        Bitmap shareBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int realWidth = options.outWidth;
        int sampleSize = realWidth/AppHelper.dpToPx(100);
        if(sampleSize <= 1){
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        shareBitmap = BitmapFactory.decodeFile(path, options); 
        return shareBitmap;
    }
    
    /**
     * Without mounted external storage this only shows a toast, and the callback is not called.
     * Otherwise it makes sure MAKE_DIR exists and copies filePath to saveDirPath on
     * FileCopyThread.
     */
    public void preparePicFile(String filePath, String saveDirPath, SaveCallback callback)
    {
        if (!isSdCardMounted())
        {
            AppHelper.showToast(R.string.dh_make_please_sdcard);
        }
        else
        {
            File photoDir = new File(AppConstants.MAKE_DIR);
            if (!photoDir.isDirectory() || !photoDir.exists())
            {
                photoDir.mkdirs();
            }
            FileCopyThread fileCopyThread = new FileCopyThread(this, filePath, saveDirPath, callback);
            fileCopyThread.start();
        }
      
    }
    
    /**
     * Receives the outcome of the copy started by preparePicFile.
     */
    interface SaveCallback{
        
        public void onSuccess();
        
        public void onFailure();
    }
    
    /**
     * Returns up to 20 history beans, newest id first. Both an empty table and a database error
     * give null, never an empty list.
     */
    public List<DHHashtagHistoryBean> loadHashtagHistory()
    {
        List<DHHashtagHistoryBean> hashtagHistoryBeans = null;
        try
        {
            hashtagHistoryBeans = dbManager.findAll(com.lidroid.xutils.db.sqlite.Selector.from(DHHashtagHistoryBean.class).orderBy("id", true).limit(20));
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        if (hashtagHistoryBeans != null && hashtagHistoryBeans.size() > 0)
        {
            return hashtagHistoryBeans;
        }
        return null;
    }
    
    /**
     * MEDIA_MOUNTED means the external storage is present with read and write access.
     */
    public boolean isSdCardMounted()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
