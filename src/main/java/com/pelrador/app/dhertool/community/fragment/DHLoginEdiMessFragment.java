/*
 * Runs the phone-and-password login form. initView injects the annotated views, then initData
 * wires the listeners and restores the phone field from the stored "saveMobile" preference. Each
 * edit in either field goes through onTextChanged, which toggles the clear icons and the login
 * button color. Pressing login checks the network and both fields, fills the shared UserAccount
 * instance with mobile, MD5 of the password, area code and skip flag, then calls
 * loginWithPassword. Its callback closes the loading dialog and either passes the account's view
 * to the host DHLoginActivity or turns the error code into a toast.
 */
package com.pelrador.app.dhertool.community.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseFragment;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.DHAreaIDActivity;
import com.pelrador.app.dhertool.community.activity.DHLoginActivity;
import com.pelrador.app.dhertool.community.activity.DHWebViewActivity;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.Md5Util;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * The host activity must be a DHLoginActivity, because onTouch and the login success callback cast
 * mActivity to it.
 */
public class DHLoginEdiMessFragment extends DHBaseFragment implements TextWatcher, OnClickListener,
		OnTouchListener {

	@ViewInject(value = R.id.login_edi_tele)
	private EditText edi_tele;
	@ViewInject(value = R.id.login_edi_psw)
	private EditText edi_psw;
	@ViewInject(value = R.id.login_tv_areaID)
	private TextView tv_areaID;
	@ViewInject(value = R.id.tele_remove)
	private View tele_remove;
	@ViewInject(value = R.id.psw_remove)
	private View psw_remove;
	@ViewInject(value = R.id.login_rl_areaID)
	private View rl_areaID;
	@ViewInject(value = R.id.login_bt_unrem_psw)
	private Button bt_unrem_psw;
	@ViewInject(value = R.id.login_bt_login)
	private Button bt_login;
	private UserAccount loginManager;

	private final static int REQUEST_ID = 0;

	/**
	 * Created once in initData and shown or dismissed around each login request, so initData must
	 * run before teleLogin.
	 */
	Dialog loaginDialog = null;

	@Override
	public View initView(LayoutInflater inflater) {
		View view = AppHelper.inflateLayout(R.layout.dh_login_fragment_edi_message);
		// Fills the @ViewInject fields from the inflated view; they are null until this runs, so
		// initData must come after initView.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initData() {
		loaginDialog = DialogUtils.createLoadingDialog(mActivity, AppHelper
				.getString(R.string.DH_login_logining), true);
		// One watcher instance serves both fields, so onTextChanged cannot tell which one changed
		// and re-reads both.
		edi_tele.addTextChangedListener(this);
		edi_psw.addTextChangedListener(this);
		bt_login.setOnClickListener(this);
		rl_areaID.setOnClickListener(this);
		bt_unrem_psw.setOnClickListener(this);
		edi_tele.setOnClickListener(this);
		edi_tele.setOnTouchListener(this);
		edi_psw.setOnClickListener(this);
		tele_remove.setOnClickListener(this);
		psw_remove.setOnClickListener(this);
		edi_psw.setOnTouchListener(this);
		String saveMobile = PreferenceUtils.getString(AppHelper.getContext(),
				"saveMobile", "");
		edi_tele.setText(saveMobile);
		// Puts the cursor after the restored number; with no stored value the field stays empty
		// and the selection is 0.
		edi_tele.setSelection(saveMobile.length());
	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Recomputed from both fields on every change; e.g. typing one digit into an empty phone
		// field while the password is empty shows only the phone clear icon and keeps the button
		// gray.
		boolean isTele = edi_tele.getText().length() > 0 ? true : false;
		boolean isPsw = edi_psw.getText().length() > 0 ? true : false;
		if (isTele) {
			tele_remove.setVisibility(View.VISIBLE);
		} else {
			tele_remove.setVisibility(View.GONE);
		}
		if (isPsw) {
			psw_remove.setVisibility(View.VISIBLE);
		} else {
			psw_remove.setVisibility(View.GONE);
		}
		// The button turns black only when both fields are non-empty, but it stays clickable
		// either way and teleLogin repeats the checks.
		if (isTele & isPsw) {
			bt_login.setTextColor(getResources().getColor(R.color.black));
		} else {
			bt_login.setTextColor(getResources().getColor(R.color.color_a0a0a0));
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks on the two text fields themselves match no case and do nothing here.
		switch (v.getId()) {
		case R.id.login_rl_areaID:
			ediAreaID();
			break;
		case R.id.tele_remove:
			clearTele();
			break;
		case R.id.psw_remove:
			clearPsw();
			break;
		case R.id.login_bt_login:
			teleLogin();
			break;
		case R.id.login_bt_unrem_psw:
			findPassword();
			break;
		}
	}

	private void clearTele() {
		edi_tele.setText("");
	}

	private void clearPsw() {
		edi_psw.setText("");
	}

	private void ediAreaID() {
		Intent intent = new Intent(mActivity, DHAreaIDActivity.class);
		// The picker's answer comes back through onActivityResult, which rewrites the area label.
		startActivityForResult(intent, REQUEST_ID);
	}

	public void findPassword() {
		// Without a network only a toast is shown and the page is not opened.
		if (!NetworkUtils.isNetworkAvailable((AppHelper.getContext()))) {
			ToastUtils.showToastWithDuration(getActivity(),
					R.string.DH_network_anomaly_warning, 1);
			return;
		}
		Intent intent = new Intent(AppHelper.getContext(),
				DHWebViewActivity.class);
		intent.putExtra("weburl", "http://api.example/service/forget");
		startActivity(intent);
	}

	private void teleLogin() {
		// 判断是否有网络
		if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
			ToastUtils.showToastWithDuration(mActivity,
					R.string.DH_network_anomaly_warning, 1);
			return;
		}
		// Phone is checked before password, so with both empty only the phone prompt appears.
		boolean isTele = edi_tele.getText().length() > 0 ? true : false;
		boolean isPsw = edi_psw.getText().length() > 0 ? true : false;
		if (isTele == false) {
			ToastUtils.showToast(mActivity, R.string.DH_login_no_input_tele);
		} else if (isPsw == false) {
			ToastUtils.showToast(mActivity, R.string.DH_login_no_input_psw);
		} else {
			loaginDialog.show();
			loginManager = UserAccount.getInstance(AppHelper.getContext());
			final UserAccount manager = UserAccount.getInstance(AppHelper
					.getContext());
			manager.setMobile(edi_tele.getText().toString());
			// 对密码进行加密
			manager.setPassword(Md5Util.md5(edi_psw.getText()
					.toString()));
			// Keeps the part after the first '+' in the label and adds the sign back; e.g.
			// "Name+86" gives "+86". The label must contain a '+' with text after it.
			manager.setAreaId("+"
					+ tv_areaID.getText().toString().split("\\+")[1]);
			manager.setSkip(0);
			// Both callbacks dismiss the dialog before acting, so it closes on success and on
			// failure alike.
			manager.loginWithPassword(new ResultCallback() {

				@Override
				public void finish(Object bean) {
					loaginDialog.dismiss();
					((DHLoginActivity) mActivity).startView(manager
							.getView());
				}

				@Override
				public void error(Object errorCode) {
					loaginDialog.dismiss();
					checkCode(errorCode);
				}

			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The picker returns "name-code"; e.g. "Name-86" is shown as "Name+86", the form
			// teleLogin later splits on '+'. Data must be non-null and carry an "areaID" extra
			// containing a '-'.
			String[] areaID = data.getStringExtra("areaID").split("-");
			tv_areaID.setText(areaID[0] + "+" + areaID[1]);
		}
	}

	/**
	 * Null gives the generic error toast; 1023, 1024 and 1 each pick their own message. Any other
	 * code shows nothing, and a non-null code must be an Integer for the casts.
	 */
	public void checkCode(Object errorCode) {
		if (errorCode == null) {
			ToastUtils.showToast(mActivity, R.string.DH_login_error);
		} else if ((Integer) errorCode == 1023) {
			ToastUtils.showToast(mActivity,
					R.string.DH_login_error_user_noexisting);
		} else if ((Integer) errorCode == 1024) {
			ToastUtils.showToast(mActivity,
					R.string.DH_login_error_psw_error);
		} else if ((Integer) errorCode == 1) {
			ToastUtils.showToast(mActivity,
					R.string.DH_login_error_system_error);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		((DHLoginActivity) mActivity).changeScrollView();
		// Returning false lets the EditText still handle the touch, such as focus and cursor
		// placement, after the host adjusts its scroll view.
		return false;
	}
}
