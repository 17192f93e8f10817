/*
 * Splash screen. initView shows a fullscreen image. init copies bundled database and video assets,
 * starts an update check, schedules a delayed message and deletes old log files. When the message
 * arrives, WelcomeHandler calls openNextPage, which opens the guide or the community index
 * depending on the IS_OPEN_MAIN_PAGER preference. onStart decodes the splash bitmap and onStop
 * recycles it, so the two work as a pair.
 */
package com.pelrador.app.dhertool.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.FileUtils2;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;

import java.io.File;

import org.json.JSONObject;

public class DHWelecomeActivity extends DHBaseActivity {

	/**
	 * The handler keeps a reference to this activity so that, after the delay, it can restore the
	 * window flags and call openNextPage.
	 */
	private Handler handler = new WelcomeHandler(this);
	private ImageView mSplashImage;

	// 从Preference中取，key为IS_OPEN_MAIN_PAGER
	public final static String mainPagerKey = "IS_OPEN_MAIN_PAGER";

	/**
	 * 初始化控件
	 * @return void
	 */
	@Override
	protected void initView() {
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置窗口全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 加载启动页面
		setContentView(R.layout.dh_welecome_ui);
		mSplashImage = (ImageView) findViewById(R.id.dh_welcome_img);
	}

	@Override
	public void init() {
		// These copies run in order before the delayed message is posted, so the 2000 ms wait only
		// starts once all of them have returned.
		FileUtils2.copyAssetToDir("district.db");
		FileUtils2.copyAssetToDir("areaID.db");
		FileUtils2.copyAssetToDir("areaID-en.db");
		for (String blankItem : DHBaseApplication.getInstance().getBlankItems()) {
			FileUtils2.copyAssetToVideoDir(blankItem);
		}
		for (String blankEntry : DHBaseApplication.getInstance()
				.getBlankEntries()) {
			FileUtils2.copyAssetToVideoDir(blankEntry);
		}
		for (String s : DHBaseApplication.getInstance().getVideoPaths()) {
			FileUtils2.copyAssetToVideoDir(s);
		}
		checkUpdate();
		// WelcomeHandler ignores the message code and acts on any message it receives.
		handler.sendEmptyMessageDelayed(272, 2000);
		clearOldFiles();
	}

	/**
	 * A missing or false preference leads to the guide. finish() removes the splash, so Back from
	 * the next screen does not return here.
	 */
	final void openNextPage() {
		// 从用户信息中获取（否，是）已经阅读使用说明
		boolean isMainPagerOpened = PreferenceUtils.getBoolean(this,
				DHWelecomeActivity.mainPagerKey, false);
		Intent intent = new Intent();
		if (isMainPagerOpened) {
			intent.setClass(this, DHCommunityNewsIndexActivity.class);
		} else {
			// 打开使用说明界面
			intent.setClass(this, DHGuideActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * 启动界面后加载图像
	 * @return void
	 */
	@Override
	public void onStart() {
		Bitmap bmp;
		// The bitmap is decoded again on every start because onStop recycles it.
		if (!ScreenUtils.isTablet(this)){
		     bmp = BitmapFactory.decodeResource(getResources(), R.drawable.welcome);
	    } else {
		    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.p_welecome);
	    }
		mSplashImage.setImageBitmap(bmp);
		super.onStart();
	}

	/**
	 * 启动界面后终止时，回收图像
	 * @return void
	 */
	@Override
	public void onStop() {
		// The drawable is detached from the view before recycling, so the ImageView is not left
		// holding a recycled bitmap. The cast relies on onStart having set a bitmap.
		BitmapDrawable bmpDraw = (BitmapDrawable) mSplashImage.getDrawable();
		mSplashImage.setImageBitmap(null);
		if ((bmpDraw != null) && (!bmpDraw.getBitmap().isRecycled()))
			bmpDraw.getBitmap().recycle();
		System.gc();
		super.onStop();
	}

	/**
	 * 清除过期的文件
	 * @return void
	 */
	public void clearOldFiles() {
		// Keeps only the entries whose names contain the string from
		// MiscUtils.buildDailyLogFileName and deletes every other file in LOG_DIR. listFiles
		// returns null when the directory is missing or is not a directory, hence the early
		// return.
		File file = new File(AppConstants.LOG_DIR);
		File[] files = file.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (!files[i].getName().contains(MiscUtils.buildDailyLogFileName()))
				files[i].delete();
		}
	}

	/**
	 * The reply goes to UpdateCheckCallback, which may show its dialog over this activity while
	 * the splash delay is still running.
	 */
	private void checkUpdate() {
		DanmoApi.activateService(AppHelper.getContext(),
				new UpdateCheckCallback(this));
	}

	/**
	 * Builds a JSON string with "mac" and "device_id". device_id falls back from the telephony ID
	 * to the MAC address, then to ANDROID_ID, whenever the previous value is empty. Any exception,
	 * such as a permission failure, is logged and the method returns null.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}

// 类名：DHWelecomeActivity
// 作用：启动界面Activity
