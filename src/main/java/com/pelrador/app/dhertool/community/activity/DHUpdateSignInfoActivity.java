/*
 * Edits the user's signature and returns the trimmed text to the caller, with two flows chosen by
 * currentInputType. In the registration flow the finish button returns the text directly. In the
 * edit flow the save button first sends the text to the server through DHCommunityAPIManger and
 * returns it only once that call succeeds. init sets up the buttons and the prefill, and the text
 * watcher keeps the clear button and button states in step with the input. completeInput is the
 * one place that records an analytics event and sets RESULT_OK.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class DHUpdateSignInfoActivity extends DHBaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Selects the flow. USE_REGIST_INFO_TYPE means returning the text without a network call;
     * USER_EID_INFO_TYP means saving through the server first.
     */
    private int currentInputType = USE_REGIST_INFO_TYPE;
    @ViewInject(R.id.et_update)
    private EditText et_update;
    @ViewInject(R.id.update_bt_finish)
    private Button bt_finish;
    @ViewInject(R.id.editor_remove)
    private View editor_remove;
    @ViewInject(R.id.update_bt_save)
    private Button bt_save;
    //右边图片按钮
    @ViewInject(R.id.ib_title_bar_right)
    private ImageButton bar_right;
    //左边图片按钮
    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;
    //中间标题
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;
    private static final int USER_EID_INFO_TYP = 1;
    private static final int USE_REGIST_INFO_TYPE = 2;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_update_info);
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        String updateData = getIntent().getStringExtra("updateData");
        bar_title.setText(AppHelper.getString(R.string.dh_setting_signature));
        bar_title.setTextColor(AppHelper.getColor2(R.color.black));
        bar_title.setBackgroundColor(AppHelper.getColor2(R.color.color_F5F5F5));
        // The type is fixed to the edit flow here, so the else branch below runs. Save replaces
        // finish, and the editor is prefilled with the incoming signature, or with an empty string
        // when it holds the not-set placeholder.
        currentInputType = USER_EID_INFO_TYP;
        if (currentInputType == USE_REGIST_INFO_TYPE) {//初始化视图
            bt_finish.setVisibility(View.VISIBLE);
            bt_save.setVisibility(View.GONE);
            if (!AppHelper.getString(R.string.dh_setting_nosetting).equals(updateData) && !TextUtils.isEmpty(updateData)) {//判断有无签名
                showBtStyle(updateData);
            }
        }else {
            bt_finish.setVisibility(View.GONE);
            bt_save.setVisibility(View.VISIBLE);
            showBtStyle(AppHelper.getString(R.string.dh_setting_nosetting).equals(updateData) ? "" : updateData);
        }
        bar_left.setVisibility(View.VISIBLE);
        et_update.addTextChangedListener(this);
        bt_finish.setOnClickListener(this);
        bt_save.setOnClickListener(this);
        bar_left.setOnClickListener(this);
        editor_remove.setOnClickListener(this);
        et_update.setOnEditorActionListener(this);
        // Runs after the prefill so the clear button matches the text already in the editor.
        isShowRemoveBt();
    }

    private void isShowRemoveBt() {
        //判断editText内容是否为空
        if (et_update.getText().length() > 0){
            editor_remove.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_bt_finish:
                updateFinish();
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.editor_remove:
                removeInputText();//删除备注操作
                break;
            case R.id.update_bt_save:
                updateFinish();//保存按钮
                break;
        }
    }

    private void removeInputText() {
        // Clearing fires onTextChanged, which hides the clear button and refreshes both buttons.
        et_update.setText("");
    }

    private void updateFinish() {
        if (currentInputType == USE_REGIST_INFO_TYPE) {//用户完善资料动作
            completeInput();
        } else {//用户已登录修改备注资料动作
            // The dialog is dismissed in both callbacks, so it closes whether the request succeeds
            // or fails.
            final Dialog dialog = DialogUtils.createLoadingDialog(DHUpdateSignInfoActivity.this,
                    AppHelper.getString(R.string.dh_edi_person_msg_updateing), true);
            dialog.show();
            DHCommunityAPIManger.getInstance(this).ediInfoSign(et_update.getText().toString().trim(), new ResultCallback() {
                @Override
                public void finish(Object o) {
                    //保存接口请求成功后进行处理
                    completeInput();
                    dialog.dismiss();
                }

                @Override
                public void error(Object o) {//失败处理
                    // checkCodeStr maps the error object to a message. A null result means no
                    // toast is shown, and the screen stays open for another try.
                    String error_hint = new DHCommunityUtils(DHUpdateSignInfoActivity.this).checkCodeStr(o);
                    if (error_hint != null) {
                        ToastUtils.showToast(DHUpdateSignInfoActivity.this, error_hint);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Sets the text, moves the cursor to its end and enables finish, then installs a 50-character
     * limit. Because the filter is set after setText, it governs later edits rather than the text
     * just loaded.
     */
    private void showBtStyle(String updateData) {
        et_update.setText(updateData);
        et_update.setSelection(updateData.length());
        bt_finish.setEnabled(true);
        bt_finish.setTextColor(getResources().getColor(R.color.black));
        //限制editText输入字符最大值有限
        et_update.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
    }

    final void completeInput() {
        // Logs the DH_click_sign_info event through MobclickAgent before returning, so each
        // completed save or finish is counted.
        MobclickAgent.onEvent(AppHelper.getContext(),"DH_click_sign_info");
        Intent intent = new Intent();
        // The class set here starts nothing; setResult hands the intent with its "signature" extra
        // back to the launching activity.
        intent.setClass(DHUpdateSignInfoActivity.this, DHCompletePersonalInforActivity.class);
        intent.putExtra("signature", et_update.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        check();//按钮状态切换
        boolean hintShow;
        // Uses trimmed text, so input of only spaces hides the clear button. INVISIBLE rather than
        // GONE keeps the button's space in the layout.
        if (et_update.getText().toString().trim().length() > 0) {
            hintShow = true;
        } else {
            hintShow = false;
        }
        if (hintShow) {
            editor_remove.setVisibility(View.VISIBLE);
        } else {
            editor_remove.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * Returning true consumes a hardware Enter key so the editor takes no action on it. IME
     * actions fall through to default handling by returning false.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
        // event is null for soft keyboard IME actions
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }

    /**
     * Updates finish and save together, so whichever of the two init left visible shows the same
     * state.
     */
    private void check() {
        String nick;
        int beforeStr;
        nick = et_update.getText().toString().trim();
        beforeStr = nick.length();
        if (beforeStr >= 0) {
            bt_finish.setEnabled(true);//控制该按钮可点击
            bt_finish.setTextColor(getResources().getColor(R.color.black));
            bt_save.setEnabled(true);
            bt_save.setTextColor(getResources().getColor(R.color.black));
        } else {
            bt_finish.setEnabled(false);
            bt_finish.setTextColor(getResources().getColor(R.color.color_a0a0a0));
            bt_save.setEnabled(false);
            bt_save.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        }
    }
}
