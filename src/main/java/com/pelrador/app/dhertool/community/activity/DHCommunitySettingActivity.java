/*
 * Renders the community settings screen: a profile summary, entries that open sub-screens, a
 * login/logout button, a log upload and an app version check. initView inflates the layout and
 * fills the @ViewInject fields, and init relies on those fields to attach click listeners, build
 * the loading dialog and start an update check. onStart rebuilds the profile summary from
 * UserAccount each time the screen becomes visible. The update callback writes isNewVersion and
 * the hint text, and updateVersion later reads isNewVersion. The dialog is shown when a log upload
 * starts and is dismissed by either upload callback.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.setting.DHSettingCommonActivity;
import com.pelrador.app.dhertool.community.setting.DHSettingNewsActivity;
import com.pelrador.app.dhertool.community.setting.DHSettingPrivacyActivity;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.upload.UploadManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

/**
 * 设置
 */
public class DHCommunitySettingActivity extends DHBaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.community_set_about_danmo)
	private View view_about_danmo;
	@ViewInject(R.id.community_set_privacy)
	private View view_privacy;
	@ViewInject(R.id.community_set_news)
	private View view_news;
	@ViewInject(R.id.community_set_version)
	private View view_version;
	@ViewInject(R.id.community_set_common)
	private View view_common;
	@ViewInject(R.id.ib_title_bar_left)
	private ImageButton bar_left;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView bar_title;
	@ViewInject(R.id.ib_title_bar_right)
	private ImageButton bar_right;
	@ViewInject(R.id.setting_person_nick_tv)
	private TextView nickTv;
	@ViewInject(R.id.setting_person_message_tv)
	private TextView messageTv;
	@ViewInject(R.id.person_iv_avatar)
	private DHCircleImageView circleImageView;
	@ViewInject(R.id.person_iv_avatar_root)
	private View ediInfoView;
	@ViewInject(R.id.setting_enter_praise)
	private View enterPriseView;

	// 上传日志
	@ViewInject(R.id.community_set_upload_log)
	private View upload_log;
	@ViewInject(R.id.community_cancel_login)
	private Button view_community_cancel_login;
	@ViewInject(R.id.community_set_edi_flag)
	private View edi_flag;

	/**
	 * Created once in init with the uploading-log text; the upload click shows it and both
	 * ResultCallback branches dismiss it.
	 */
	Dialog dialog;

	// 是否有新版本可更新
	boolean isNewVersion = true;
	/**
	 * Only the update listener in init sets this hint. Until that listener reports, the
	 * isNewVersion field above keeps its initial true, so a version tap in that window forces an
	 * update.
	 */
	@ViewInject(R.id.community_set_version_hint)
	TextView updataHintTv;

	@Override
	protected void initView() {
		// Android requires window features to be requested before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dh_community_setting);
		// Fills every @ViewInject field from the inflated layout; before this call those fields
		// are null.
		ViewUtils.inject(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only the first, so profile edits made in the edit screen show
		// up when the user comes back.
		initPersonMessage();
	}

	@Override
	protected void init() {
		bar_title.setText(AppHelper
				.getString(R.string.dh_community_setting));
		// Only the label changes here; loginOrCancle checks login state again when the button is
		// tapped.
		if (!UserAccount.getInstance(this).isLoggedIn()) {
			view_community_cancel_login.setText(AppHelper
					.getString(R.string.dh_community_setting_login_register));
		}
		bar_left.setVisibility(View.VISIBLE);
		bar_left.setOnClickListener(this);
		view_about_danmo.setOnClickListener(this);
		view_community_cancel_login.setOnClickListener(this);

		view_common.setOnClickListener(this);
		view_privacy.setOnClickListener(this);
		view_news.setOnClickListener(this);
		view_version.setOnClickListener(this);
		enterPriseView.setOnClickListener(this);
		ediInfoView.setOnClickListener(this);
		upload_log.setOnClickListener(this);
		dialog = DialogUtils.createLoadingDialog(this,
				getString(R.string.dh_uploading_log), true);
		// Status 0 marks an update in red and 1 marks the newest version in grey. Any other status
		// leaves both the hint and isNewVersion unchanged.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
										 UpdateResponse updateInfo) {
				switch (updateStatus) {
					case 0: // has update
						isNewVersion = true;
						updataHintTv
								.setText(AppHelper
										.getString(R.string.dh_community_setting_app_versions_update_oldd));
						updataHintTv.setTextColor(AppHelper
								.getColor2(R.color.DM_color_FF44444));
						break;
					case 1: // has no update
						isNewVersion = false;
						updataHintTv
								.setText(AppHelper
										.getString(R.string.dh_community_setting_app_versions_update_newest));
						updataHintTv.setTextColor(AppHelper
								.getColor2(R.color.DM_color_8E8E93));
						break;
					default:
						break;
				}
			}
		});
		// Asynchronous; the result arrives later through the listener registered just above.
		UmengUpdateAgent.update(AppHelper.getContext());
	}

	private void initPersonMessage() {
		UserAccount useraccount = UserAccount
				.getInstance(AppHelper.getContext());
		String message = "";
		String sex = useraccount.getSex();
		// Stored values "male" and "female" become localized labels, and any other non-blank value
		// is shown as stored.
		if ("male".equals(sex)) {
			sex = AppHelper.getString(R.string.dh_setting_person_sex_male);
		} else if ("female".equals(sex)) {
			sex = AppHelper.getString(R.string.dh_setting_person_sex_female);
		}
		if (!MiscUtils.isBlank(sex)) {
			message += sex;
		}
		// Example: sex "male" and area "Guangdong-Shenzhen" give the male label, a full-width
		// comma, then "GuangdongShenzhen". An area shown alone keeps its hyphens.
		if (!MiscUtils.isBlank(useraccount.getArea())) {
			if (!MiscUtils.isBlank(message)) {
				message += "，" + useraccount.getArea().replace("-", "");
			} else {
				message += useraccount.getArea();
			}
		}
		if (!MiscUtils.isBlank(message)) {
			messageTv.setText(message);
			messageTv.setVisibility(View.VISIBLE);
		} else {
			messageTv.setVisibility(View.GONE);
		}
		nickTv.setText(useraccount.getNickname());
		// The placeholder and the error image are the same default head, so a failed load leaves
		// the default avatar visible.
		Glide.with(this).load(useraccount.getAvatarUrl()).dontAnimate()
				.placeholder(R.drawable.dh_default_head)
				.error(R.drawable.dh_default_head)
				.into(circleImageView);
	}

	@Override
	public void onClick(View v) {
		// Every screen opened from here uses the "next" transition. The back button uses the
		// "left" pair instead.
		switch (v.getId()) {
			case R.id.community_set_about_danmo:
				startActivity(new Intent(this, DHAboutDanmoActivity.class));
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
				break;
			case R.id.community_cancel_login:
				loginOrCancle();
				break;
			case R.id.person_iv_avatar_root:
				startActivity(new Intent(this,
						DHEdiPersonalInforActivity.class));
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
				break;
			case R.id.setting_enter_praise:
				startActivity(new Intent(this, DHMyPraiseDanmoActivity.class));
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
				break;
			case R.id.community_set_news:
				startActivity(new Intent(this, DHSettingNewsActivity.class));
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
				break;
			case R.id.community_set_privacy:
				startActivity(new Intent(this, DHSettingPrivacyActivity.class));
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
				break;
			case R.id.community_set_common:
				startActivity(new Intent(this, DHSettingCommonActivity.class));
				overridePendingTransition(R.anim.tran_next_in,
						R.anim.tran_next_out);
				break;
			case R.id.community_set_version:
				updateVersion();
				break;
			case R.id.community_set_upload_log:
				// The dialog shows before the upload starts and stays up until one of the
				// callbacks below runs.
				dialog.show();
				UploadManager.getInstance(AppHelper.getContext())
						.uploadLogs(new ResultCallback() {
							@Override
							public void finish(Object result) {
								dialog.dismiss();
								Toast.makeText(AppHelper.getContext(),
										R.string.dh_upload_log_complate,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void error(Object reason) {
								dialog.dismiss();
								// The Toast text comes from reason.toString(), so the callback
								// must pass a non-null reason.
								Toast.makeText(AppHelper.getContext(),
										reason.toString(), Toast.LENGTH_SHORT)
										.show();
							}
						});
				break;
			case R.id.ib_title_bar_left:
				finish();
				overridePendingTransition(R.anim.tran_left_in,
						R.anim.tran_left_out);
				break;
			default:
				break;
		}
	}

	// 登陆or注销

	private void loginOrCancle() {
		// A logged-out user goes to the login screen and this screen closes. A logged-in user is
		// logged out by clearInfo.
		if (!UserAccount.getInstance(this).isLoggedIn()) {
			startActivity(new Intent(this, DHLoginActivity.class));
			finish();
		} else {
			clearInfo();
		}
	}

	private void clearInfo() {
		// Logout comes first, so the news index opens with a logged-out account and receives
		// needLogin=true.
		UserAccount.getInstance(this).logout();
		Intent intent = new Intent(this, DHCommunityNewsIndexActivity.class);
		intent.putExtra("needLogin", true);
		startActivity(intent);
		finish();
	}

	// 版本信息更新

	public void updateVersion() {
		MobclickAgent.onEvent(AppHelper.getContext(),"Dm_count_event_profile_home_region_complete");
		// If the last check returned status 0, or no check has returned yet, forceUpdate runs.
		// After status 1 only a toast is shown.
		if (isNewVersion) {
			UmengUpdateAgent.forceUpdate(AppHelper.getContext())	;

		} else {
			ToastUtils.showToast(AppHelper.getContext(),
					R.string.dh_community_setting_app_versions_update_news_hint);

		}
	}
}
