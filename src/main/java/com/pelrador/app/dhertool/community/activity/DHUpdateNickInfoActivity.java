/*
 * Lets the user edit their nickname. init fills the field from the "updateData" extra unless it is
 * blank or equals the "not set" placeholder string, then attaches the text watcher, click and
 * editor-action listeners. The watcher switches the finish button's colour and the clear button's
 * visibility. Finishing rejects a blank trimmed nickname; otherwise the trimmed value is saved to
 * UserAccount, returned in a RESULT_OK intent under "nickname", and the screen closes.
 */
package com.pelrador.app.dhertool.community.activity;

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
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改用户昵称
 */
public class DHUpdateNickInfoActivity extends DHBaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    @ViewInject(R.id.et_update)
    private EditText et_update;

    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;

    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;

    @ViewInject(R.id.update_bt_finish)
    private Button bt_finish;

    @ViewInject(R.id.editor_remove)
    private View editor_remove;


    @Override
    protected void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dh_update_info);
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        findViewById(R.id.title_line_view).setBackgroundColor(AppHelper.getColor2(R.color.white));
        bar_title.setText(AppHelper.getString(R.string.dh_setting_Username));
        bar_title.setTextColor(AppHelper.getColor2(R.color.dh_55));
        bar_title.setBackgroundColor(AppHelper.getColor2(R.color.white));
        String data = getIntent().getStringExtra("updateData");

        // The placeholder text counts as no nickname, so the field stays empty and the hint shows.
        if (!MiscUtils.isBlank(data) && !AppHelper.getString(R.string.dh_setting_nosetting).equals(data)) {
            showBtStyle(data);
        }

        et_update.setHint(AppHelper.getString(R.string.dh_setting_nick_hint));

        bar_left.setVisibility(View.VISIBLE);
        // The watcher is attached after the prefill, so filling the field does not call check;
        // isShowRemoveBt below shows the clear button for prefilled text instead.
        et_update.addTextChangedListener(this);
        bt_finish.setOnClickListener(this);
        bar_left.setOnClickListener(this);
        editor_remove.setOnClickListener(this);
        // Added after the prefill, so the limit applies to later edits.
        et_update.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)}); //长度为30
        et_update.setOnEditorActionListener(this);

        isShowRemoveBt();
    }

    /**
     * Only ever shows the button; the hidden starting state comes from the layout, and check hides
     * it later.
     */
    private void isShowRemoveBt() {
        if (et_update.getText().length() > 0)
            editor_remove.setVisibility(View.VISIBLE);
    }

    private void showBtStyle(String data) {
        et_update.setText(data);
        // Places the cursor after the prefilled text.
        et_update.setSelection(data.length());
        bt_finish.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.update_bt_finish:
                updateFinish();
                break;

            case R.id.ib_title_bar_left:
                finish();
                break;

            case R.id.editor_remove:
                removeInputText();
                break;
        }
    }

    private void removeInputText() {
        et_update.setText("");
    }

    private void updateFinish() {
        MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_profile_home_username_complete");
        // Checked after trimming, so input of only spaces counts as empty and shows a toast
        // instead of finishing.
        boolean nickLength = et_update.getText().toString().trim().length() > 0;
        if (!nickLength) {
            ToastUtils.showToast(DHUpdateNickInfoActivity.this, R.string.DH_login_no_input_nick);
            return;
        }
        completeInput();
    }

    private void completeInput() {
        Intent intent = new Intent();
        intent.setClass(DHUpdateNickInfoActivity.this, DHCompletePersonalInforActivity.class);
        // Both the returned extra and the value saved in UserAccount are the trimmed text.
        String nickname = et_update.getText().toString().trim().toString();
        intent.putExtra("nickname", nickname);
        // The intent only carries "nickname" back to the caller and is not started.
        setResult(RESULT_OK, intent);
        UserAccount.getInstance(AppHelper.getContext()).setNickname(nickname);
        // The last-nickname value is cleared each time a new nickname is saved.
        UserAccount.getInstance(AppHelper.getContext()).setLastNickname("");
        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        check();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Runs on every text change. INVISIBLE keeps the clear button's space in the layout, so the
     * field does not resize as text appears.
     */
    private void check() {
        boolean hasNick = et_update.getText().toString().trim().length() > 0;

        if (hasNick) {
            bt_finish.setTextColor(getResources().getColor(R.color.dh_55));
            editor_remove.setVisibility(View.VISIBLE);
        } else {
            bt_finish.setTextColor(getResources().getColor(R.color.dh_community_bt_hint_text_color));
            editor_remove.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME actions such as "done" arrive without a key event
        if (keyEvent == null)
            return false;
        // The Enter key is consumed, so it does not act in the field; any other key returns false
        // and gets normal handling.
        int keycode = keyEvent.getKeyCode();
        if (keycode == KeyEvent.KEYCODE_ENTER)
            return true;
        return false;
    }


}
