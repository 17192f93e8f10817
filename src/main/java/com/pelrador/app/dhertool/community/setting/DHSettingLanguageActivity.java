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
import com.lidroid.xutils.f;
import com.lidroid.xutils.view.a.d;

import java.util.Locale;

/**
 * Lets the user pick the UI language and stores the choice as an int under "language".
 */
public class DHSettingLanguageActivity extends DHBaseActivity implements
		View.OnClickListener {
	// 标题栏
	@d(a = R.id.ib_title_bar_left)
	private ImageButton bar_left;
	@d(a = R.id.ib_title_bar_right)
	private ImageButton bar_right;
	@d(a = R.id.tv_title_bar_title)
	private TextView bar_title;
	
	@d(a = R.id.setting_language_authot)
	private View languageAuthor;
	@d(a = R.id.setting_language_simple)
	private View languageSimple;
	@d(a = R.id.setting_language_en)
	private View languageEn;
	@d(a = R.id.setting_language_trad)
	private View languageTrad;
	
	@d(a = R.id.author_complete)
	private View authorComplete;
	@d(a = R.id.simple_complete)
	private View simpleComplete;
	@d(a = R.id.trad_complete)
	private View tradComplete;
	@d(a = R.id.en_complete)
	private View enComplete;

//1为跟随本地，2简体中文，3繁体中文,4英语

	private int authorState=1;
	private int simpleState=2;
	private int tradState=3;
	private int enState=4;
	
	
	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dh_setting_language_ui);
		f.a(this);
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
		
	// -1 when nothing was saved; that falls into the last branch of swithLanguageState and checks
	// "follow system".
	swithLanguageState(DHLanguageHelper.stored(this));
	}

	@Override
	public void onClick(View v) {
		// Each choice moves the checkmark, stores the code (read back at the next start by
		// DHLanguageHelper.apply) and applies it; the home then restarts in the new language.
		switch (v.getId()) {
		case R.id.setting_language_authot:
			choose(authorState);
			break;
		case R.id.setting_language_simple:
			choose(simpleState);
			break;
		case R.id.setting_language_trad:
			choose(tradState);
			break;
		case R.id.setting_language_en:
			choose(enState);
			break;
		case R.id.ib_title_bar_left:
			finish();
			break;
		default:
			break;
		}

	}

	private void choose(int state) {
		swithLanguageState(state);
		DHLanguageHelper.store(this, state);
		switchLanguage(DHLanguageHelper.localeFor(state));
	}

	/**
	 * Exactly one checkmark is visible; any code other than 2, 3 or 4 shows "follow system".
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
	
	/**
	 * Changes the locale of this activity's Resources configuration, then broadcasts the switch
	 * action.
	 */
	public void switchLanguage(Locale locale) {
		// Applies the stored choice to this screen and the application (the same call the next
		// start makes), then asks the home to restart.
		DHLanguageHelper.apply(this);
		restartApplication();

	}
	private void restartApplication(){
		// Only sends the broadcast; any restart is left to the receiver of this action.
		sendBroadcast(new Intent("com.pelrador.app.dhertool.community.switchLanguage"));
	}
	
}
