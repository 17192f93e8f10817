/*
 * Nickname editor whose field starts with the account's nickname; submitting sends the trimmed
 * text to DHCommunityAPIManger.ediInfoNick behind a loading dialog. On success the name is stored
 * on UserAccount and the activity finishes with RESULT_OK and a "nickname" extra; on failure
 * checkErrorCode from the base class handles the result and the screen stays open. Each text
 * change runs check(), which restyles the submit button and shows or hides the clear button.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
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
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DHEdiNickInfoActivity extends DHRegistBaseActivity implements TextWatcher,
        View.OnClickListener,TextView.OnEditorActionListener{
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;//title
    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;//返回
    @ViewInject(R.id.update_bt_finish)
    private Button bt_finish;//提交
    @ViewInject(R.id.editor_remove)
    private View editor_remove;//删除编辑框里面的文字
    @ViewInject(R.id.et_update)
    EditText et_update;

    @Override
    protected void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_update_info);
        ViewUtils.inject(this);
    }

    @Override
    public void init() {
        findViewById(R.id.title_line_view).setBackgroundColor(AppHelper.getColor2(R.color.white));
        bar_title.setText(AppHelper.getString(R.string.dh_setting_Username));
        bar_title.setBackgroundColor(AppHelper.getColor2(R.color.white));
        String nickName = UserAccount.getInstance(AppHelper.getContext()).getNickname();
        bt_finish.setVisibility(View.VISIBLE);

        // Runs before addTextChangedListener, so prefilling does not trigger check(); the initial
        // styling comes from showBtStyle and isShowRemoveBt instead.
        showBtStyle(nickName);
        et_update.setHint(AppHelper.getString(R.string.dh_setting_nick_hint));
        bar_left.setVisibility(View.VISIBLE);
        et_update.addTextChangedListener(this);
        bt_finish.setOnClickListener(this);
        bar_left.setOnClickListener(this);
        editor_remove.setOnClickListener(this);
        et_update.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        et_update.setOnEditorActionListener(this);
        isShowRemoveBt();
    }

    private void isShowRemoveBt(){
        // Only ever shows the clear button; hiding it for empty text is left to check(), so an
        // empty start keeps the layout's own visibility.
        if(et_update.getText().length()>0)
            editor_remove.setVisibility(View.VISIBLE);
    }

    private void showBtStyle(String nickName){
        et_update.setText(nickName);
        // Places the cursor after the prefilled name so typing appends to it.
        et_update.setSelection(nickName.length());
        bt_finish.setTextColor(getResources().getColor(R.color.dh_55));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_bt_finish:
                updateFinish();
                break;
            case R.id.ib_title_bar_left:
                // Finishes without setting a result, so the caller receives RESULT_CANCELED and
                // ignores it.
                finish();
                break;
            case R.id.editor_remove:
                removeInputText();
                break;
            default:
                break;
        }

    }

    /**
     * 删除编辑框里面的内容
     */
    private void removeInputText(){
        // Setting empty text fires onTextChanged, so check() hides this button and greys the
        // submit text.
        et_update.setText("");
    }

    private void updateFinish() {
        // True when the text is empty after trimming, for example "   ".
        boolean isInputNickName = !(et_update.getText().toString().trim().length() > 0);
        if (isInputNickName) {//未输入昵称
            ToastUtils.showToast(this, R.string.DH_login_no_input_nick);
            return;
        } else {
            final Dialog dialog = DialogUtils.createLoadingDialog(DHEdiNickInfoActivity.this,
                    AppHelper.getString(R.string.dh_edi_person_msg_updateing), true);
            dialog.show();
            String nickName = et_update.getText().toString().trim();
            // Only the trimmed text is sent to the server.
            DHCommunityAPIManger.getInstance(this).ediInfoNick(nickName,
                    new ResultCallback() {
                        @Override
                        public void finish(Object result) {
                            // The account gets the raw field text, not the trimmed one: typing " a
                            // b " sends "a b" but stores " a b ".
                            UserAccount.getInstance(AppHelper.getContext()).setNickname(et_update.getText().toString());
                            completeInput();
                            dialog.dismiss();
                        }


                        @Override
                        public void error(Object result) {
                            checkErrorCode(result);
                            dialog.dismiss();
                        }
                    });

        }
    }

    final void completeInput() {
        Intent intent = new Intent();
        intent.setClass(DHEdiNickInfoActivity.this, DHCompletePersonalInforActivity.class);
        // The returned extra is trimmed and has every space removed, so " a b " comes back as
        // "ab".
        intent.putExtra("nickname", et_update.getText().toString().trim().replaceAll(" ", ""));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        check();
    }

    private void check() {
        // check() never disables the submit button; for empty input it only greys the text, and
        // updateFinish rejects the input with a toast.
        boolean bt = et_update.getText().toString().trim().length() > 0;
        if (bt) {
            bt_finish.setEnabled(true);
            bt_finish.setTextColor(getResources().getColor(R.color.black));
            editor_remove.setVisibility(View.VISIBLE);
        } else {
            bt_finish.setTextColor(getResources().getColor(R.color.dh_55));
            editor_remove.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 软键盘动作键触发时 event 为 null
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }
}
