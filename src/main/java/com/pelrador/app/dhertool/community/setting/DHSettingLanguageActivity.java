/*
 * Language settings screen with four rows: follow system, Simplified Chinese, Traditional Chinese
 * and English, each with its own check-mark view. A tap stores the chosen code under the
 * "language" preference and redraws the check marks through swithLanguageState. switchLanguage
 * then applies the matching Locale to this activity's Resources and sends the switchLanguage
 * broadcast. On opening, init reads the stored code back to restore the check mark.
 */
package com.pelrador.app.dhertool.community.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Locale;

public class DHSettingLanguageActivity extends DHBaseActivity implements
		View.OnClickListener {
	// 标题栏
	@ViewInject(R.id.ib_title_bar_left)
	private ImageButton bar_left;
	@ViewInject(R.id.ib_title_bar_right)
	private ImageButton bar_right;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView bar_title;
	
	@ViewInject(R.id.setting_language_authot)
	private View languageAuthor;
	@ViewInject(R.id.setting_language_simple)
	private View languageSimple;
	@ViewInject(R.id.setting_language_en)
	private View languageEn;
	@ViewInject(R.id.setting_language_trad)
	private View languageTrad;
	
	@ViewInject(R.id.author_complete)
	private View authorComplete;
	@ViewInject(R.id.simple_complete)
	private View simpleComplete;
	@ViewInject(R.id.trad_complete)
	private View tradComplete;
	@ViewInject(R.id.en_complete)
	private View enComplete;

//1为跟随本地，2简体中文，3繁体中文,4英语

	private int authorState=1;
	/**
	 * These codes, together with authorState, are both the values written under "language" and the
	 * values swithLanguageState compares against.
	 */
	private int simpleState=2;
	private int tradState=3;
	private int enState=4;
	
	
	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dh_setting_language_ui);
		ViewUtils.inject(this);
	}

	@Override
	protected void init() {
		bar_title.setText(AppHelper.getString(R.string.DH_community_homepage_commom_language));
		
		bar_left.setVisibility(View.VISIBLE);
		bar_left.setOnClickListener(this);
		languageAuthor.setOnClickListener(this);
		languageSimple.setOnClickListener(this);
		languageEn.setOnClickListener(this);
		languageTrad.setOnClickListener(this);
		
	// With nothing stored, the read returns -1, which swithLanguageState treats like code 1,
	// marking follow system.
	int type=	PreferenceUtils.getInt(AppHelper.getContext(), "language", -1);
	swithLanguageState(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_language_authot:
			// Each language row follows the same order: redraw the marks, persist the code, then
			// apply the locale, whose broadcast is the final step.
			swithLanguageState(authorState);
			PreferenceUtils.putInt(AppHelper.getContext(), "language", authorState);
			switchLanguage(Locale.getDefault());
			break;
		case R.id.setting_language_simple:
			swithLanguageState(simpleState);
			PreferenceUtils.putInt(AppHelper.getContext(), "language", simpleState);
			switchLanguage(Locale.CHINESE);
			break;
		case R.id.setting_language_trad:
			swithLanguageState(tradState);
			PreferenceUtils.putInt(AppHelper.getContext(), "language", tradState);
			// Locale.TAIWAN is zh_TW and stands for Traditional Chinese here, while Locale.CHINESE
			// carries only the language "zh" with no country.
			switchLanguage(Locale.TAIWAN);
			break;
		case R.id.setting_language_en:
			swithLanguageState(enState);
			PreferenceUtils.putInt(AppHelper.getContext(), "language", enState);
			switchLanguage(Locale.ENGLISH);
			break;
		case R.id.ib_title_bar_left:
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Exactly one of the four check marks ends up visible. Any code other than 2, 3 or 4, such as
	 * 1 or the -1 default, selects the follow-system mark.
	 */
	public void swithLanguageState(int type){
		if(type==enState){
			authorComplete.setVisibility(View.INVISIBLE);
			simpleComplete.setVisibility(View.INVISIBLE);
			tradComplete.setVisibility(View.INVISIBLE);
			enComplete.setVisibility(View.VISIBLE);
		}else if(type==simpleState){
			authorComplete.setVisibility(View.INVISIBLE);
			simpleComplete.setVisibility(View.VISIBLE);
			tradComplete.setVisibility(View.INVISIBLE);
			enComplete.setVisibility(View.INVISIBLE);
		} else if(type==tradState){
			authorComplete.setVisibility(View.INVISIBLE);
			simpleComplete.setVisibility(View.INVISIBLE);
			tradComplete.setVisibility(View.VISIBLE);
			enComplete.setVisibility(View.INVISIBLE);
		} else {
			authorComplete.setVisibility(View.VISIBLE);
			simpleComplete.setVisibility(View.INVISIBLE);
			tradComplete.setVisibility(View.INVISIBLE);
			enComplete.setVisibility(View.INVISIBLE);
		}
	}
	
	public void switchLanguage(Locale locale) {
		Resources resources = getResources();// 获得res资源对象
		// The Configuration returned here is changed in place, then passed to updateConfiguration
		// with the current display metrics, so later string lookups through these Resources use
		// the new locale.
		Configuration config = resources.getConfiguration();// 获得设置对象
		DisplayMetrics dm = resources.getDisplayMetrics();// 获得屏幕参数：主要是分辨率，像素等。
		config.locale = locale; // 语言
		resources.updateConfiguration(config, dm); // 语言更改
		restartApplication();

	}
	private void restartApplication(){
		// Only a broadcast with the switchLanguage action is sent here; anything further happens
		// in the receivers registered for that action.
		sendBroadcast(new Intent("com.pelrador.app.dhertool.community.switchLanguage"));
	}
	
}
