/*
 * Settings screen for shared options: it shows the size of Glide's photo cache with a way to clear
 * it, opens the language screen, and keeps the camera-photo switch in preferences. initView
 * inflates the layout and injects the annotated fields. init then wires those fields to this
 * activity as click and check listener. Clearing the cache runs from a confirmation dialog to a
 * background thread, then back to the UI through mHandler.
 */
package com.pelrador.app.dhertool.community.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.community.view.DHSwithView;
import com.pelrador.app.dhertool.community.view.DHWhiteItemVIew;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.FileUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DHSettingCommonActivity extends DHBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	// 标题栏
	@ViewInject(R.id.ib_title_bar_left)
	private ImageButton bar_left;
	@ViewInject(R.id.ib_title_bar_right)
	private ImageButton bar_right;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView bar_title;
	@ViewInject(R.id.community_title_left_tv)
	private TextView left_tv;

	@ViewInject(R.id.dh_community_commom_language)
	private DHWhiteItemVIew selectLanguage;
	@ViewInject(R.id.dh_community_commom_clear_cache)
	private View clearCacheView;
	@ViewInject(R.id.dh_community_commom_save_pic)
	private DHSwithView savePic;
	
	@ViewInject(R.id.dh_community_commom_cache_size)
	TextView cacheSize;

	@Override
	protected void initView() {
		// requestWindowFeature must be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dh_setting_common_ui);
		// The annotated fields stay null until this inject call, so init can only run after it.
		ViewUtils.inject(this);
	}

	@Override
	protected void init() {
		bar_left.setVisibility(View.VISIBLE);
		bar_left.setOnClickListener(this);

		// The label shows FileUtils.getFormattedSize applied to Glide's photo cache directory,
		// with "M" appended as the unit text.
		cacheSize.setText(FileUtils.getFormattedSize(Glide.getPhotoCacheDir((Context) this))+"M");
		
		clearCacheView.setOnClickListener(this);
		selectLanguage.setOnClickListener(this);
		// 保存从相机拍摄的图片
		boolean savePic2=PreferenceUtils.getBoolean(DHSettingCommonActivity.this, "isSaveCameraPic", true);
		// The saved value, which defaults to true, is applied before the listener is attached, so
		// restoring it does not write back to preferences.
		savePic.setChecked(savePic2);
		savePic.setOnCheckedChangeListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dh_community_commom_language:
			startActivity(new Intent(this,DHSettingLanguageActivity.class));
			break;
		case R.id.dh_community_commom_clear_cache:
			showCacheDialog();
			break;
		case R.id.ib_title_bar_left:
			finish();
			break;
		default:
			break;
		}

	}


	/**
	 * The handler is created in a field initializer on the UI thread, so handleMessage runs there
	 * and can touch views. It ignores the message contents: any message resets the size label to
	 * "0.0M" and shows the success toast.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cacheSize.setText("0.0M");
			ToastUtils.showToast(DHSettingCommonActivity.this, R.string.DH_community_homepage_commom_clear_cache_sucess);
		};
	};
	
	private void showCacheDialog() {
		new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage(AppHelper.getString(R.string.DH_community_homepage_commom_clear_cache_sure))
				.setPositiveButton(getResources().getString(R.string.dh_make_yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								new Thread() {

									@Override
									public void run() {
									// Glide's disk cache has to be cleared off the main thread,
									// hence the worker thread; the handler message then brings the
									// label update back to the UI.
									Glide.get(DHSettingCommonActivity.this).clearDiskCache();
										mHandler.sendEmptyMessage(0x112);
									}
								}.start();

							}
						})
				.setNegativeButton(getResources().getString(R.string.dh_make_no),
						new DialogInterface.OnClickListener() {
							// Cancel does nothing beyond closing the dialog.
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		savePic.setChecked(isChecked);
		// The switch state is stored under "isSaveCameraPic", the same key init reads.
		PreferenceUtils.putBoolean(DHSettingCommonActivity.this, "isSaveCameraPic", isChecked);
		
	}
	
}
