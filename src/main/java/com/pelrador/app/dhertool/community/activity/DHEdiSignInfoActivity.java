/*
 * Edits the user's signature: the launching intent's "updateData" prefills an EditText, a text
 * watcher keeps the clear button in step with the input, and the finish button sends the text
 * through DHCommunityAPIManger behind a loading dialog. On success the text is stored in
 * UserAccount and returned to the caller as the "signature" extra with RESULT_OK before the screen
 * closes. On failure the error goes to checkErrorCode and the screen stays open.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class DHEdiSignInfoActivity extends DHRegistBaseActivity implements TextWatcher,View.OnClickListener,TextView.OnEditorActionListener{

	@ViewInject(R.id.tv_title_bar_title)
	private TextView bar_title;
	@ViewInject(R.id.ib_title_bar_left)
	private ImageButton bar_left;
	@ViewInject(R.id.et_update)
	EditText et_update;
	@ViewInject(R.id.editor_remove)
	private View editor_remove;
	@ViewInject(R.id.update_bt_finish)
	private Button bt_finish;
	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dh_update_info);
		ViewUtils.inject(this);
	}

	@Override
	public void init() {
		findViewById(R.id.title_line_view).setBackgroundColor(AppHelper.getColor2(R.color.white));
		String dataUpdate=getIntent().getStringExtra("updateData");
		bar_title.setText(AppHelper.getString(R.string.dh_setting_signature));
		bar_title.setTextColor(AppHelper.getColor2(R.color.black));
		bar_title.setBackgroundColor(AppHelper.getColor2(R.color.color_F5F5F5));
		// showBtStyle runs before the text watcher is added, so prefilling does not trigger
		// onTextChanged; the isShowRemoveBt call at the end of init sets the clear button for that
		// prefilled text instead.
		showBtStyle(dataUpdate);
		bar_left.setVisibility(View.VISIBLE);
		et_update.addTextChangedListener(this);
		bt_finish.setOnClickListener(this);
		bar_left.setOnClickListener(this);
		editor_remove.setOnClickListener(this);
		et_update.setOnEditorActionListener(this);
		isShowRemoveBt();
	}



	/**
	 * Only ever shows the clear button; hiding it again for empty text is left to onTextChanged.
	 */
	private void isShowRemoveBt(){
		if(et_update.getText().length()>0){
			editor_remove.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_bt_finish://完成
				updateFinish();
				break;
			case R.id.ib_title_bar_left://返回
				finish();
				break;
			case R.id.editor_remove:
				removeInputText();
				break;
			default:
				break;
		}
	}

	private void removeInputText(){
		et_update.setText("");
	}

	/**
	 * The loading dialog is dismissed in both callbacks; on success completeInput runs first, so
	 * the result is already set and the activity finishing when the dialog goes away.
	 */
	private void updateFinish(){
		final Dialog dialog = DialogUtils.createLoadingDialog(this, AppHelper.getString(R.string.dh_edi_person_msg_updateing),
				true);
		dialog.show();
		if(MiscUtils.isEmpty(et_update.getText().toString())){
			et_update.setText("");
		}
		DHCommunityAPIManger.getInstance(this).ediInfoSign(et_update.getText().toString(), new ResultCallback(){
			@Override
			public void finish(Object data) {
				// The account keeps the text as typed, while completeInput returns it trimmed in
				// the result extra.
				UserAccount.getInstance(AppHelper.getContext()).setSign(et_update.getText().toString());
				completeInput();
				dialog.dismiss();
			}
			@Override
			public void error(Object data) {
				checkErrorCode(data);
				dialog.dismiss();
			}
		});
	}

	private void showBtStyle(String dataUpdate) {
		// Either placeholder, the literal "Not Set" or the localized not-set string, leaves the
		// field empty so it is not edited as a real signature; any other value is shown with the
		// cursor placed after its last character.
		if (!"Not Set".equals(dataUpdate)&& !AppHelper.getString(R.string.dh_setting_nosetting).equals(dataUpdate)) {
			et_update.setText(dataUpdate);
			et_update.setSelection(dataUpdate.length());
		}
		bt_finish.setEnabled(true);
		bt_finish.setTextColor(getResources().getColor(R.color.dh_55));
		// Limits the signature to 50 characters of input.
		et_update.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

	}

	/**
	 * Records an analytics event, then hands the trimmed signature back through setResult and
	 * closes; the intent's class is set, but the intent is only passed as result data.
	 */
	final void completeInput() {
		MobclickAgent.onEvent(AppHelper.getContext(),"DH_click_sign_info");
		Intent intent = new Intent();
		intent.setClass(this, DHCompletePersonalInforActivity.class);
		intent.putExtra("signature", et_update.getText().toString().trim());
		setResult(RESULT_OK, intent);
		finish();
		return ;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		boolean isSet = et_update.getText().toString().trim().length() >= 0;
		if (isSet) {
			bt_finish.setEnabled(true);
			bt_finish.setTextColor(getResources().getColor(R.color.black));
		} else {
			bt_finish.setEnabled(false);
			bt_finish.setTextColor(getResources().getColor(R.color.color_a0a0a0));
		}

		// Uses the trimmed length, so text made only of spaces hides the clear button; INVISIBLE
		// keeps its space in the layout.
		if(et_update.getText().toString().trim().length()>0){
			editor_remove.setVisibility(View.VISIBLE);
		}else {
			editor_remove.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// event is null when the action comes from the soft keyboard
		if(event != null && event.getKeyCode()== KeyEvent.KEYCODE_ENTER){
			return true;
		}
		return false;
	}
}
