/*
 * Lets the user edit one profile text field, chosen by the "updateTitle" extra, and returns the
 * trimmed text to the caller. init prefills the editor from "updateData" unless that is empty or
 * the not-set placeholder, and registers this class as text watcher and click listener. Each text
 * change re-runs check to enable or disable the finish button. Tapping it packs the text under a
 * key picked by comparing the title with string resources, sets RESULT_OK and closes.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.util.AppHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DHUpdateInfoActivity extends DHBaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Title from the intent. It is compared with the username and signature strings, so it must be
     * present or those equals calls throw a NullPointerException.
     */
    private String title;
    @ViewInject(R.id.et_update)
    private EditText et_update;
    @ViewInject(R.id.update_bt_finish)
    private Button bt_finish;
    //右边图片按钮
    @ViewInject(R.id.ib_title_bar_right)
    private ImageButton bar_right;
    //左边图片按钮
    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;
    //中间标题
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_update_info);
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        title = getIntent().getStringExtra("updateTitle");
        String updateData = getIntent().getStringExtra("updateData");
        bar_title.setText(AppHelper.getString(R.string.dh_setting_person_alter) + title);
        bar_title.setTextColor(AppHelper.getColor2(R.color.black));
        bar_title.setBackgroundColor(AppHelper.getColor2(R.color.color_F5F5F5));
        // Only real data is prefilled. The cursor goes to the end and the finish button starts
        // enabled, since no text change has run check yet.
        if (!AppHelper.getString(R.string.dh_setting_nosetting).equals(updateData)&&!TextUtils.isEmpty(updateData)){
            et_update.setText(updateData);
            et_update.setSelection(updateData.length());
            bt_finish.setEnabled(true);
            bt_finish.setTextColor(getResources().getColor(R.color.black));
        }
        if (title.equals(AppHelper.getString(R.string.dh_setting_Username))) {
            et_update.setHint(AppHelper.getString(R.string.dh_setting_nick_hint));
        }
        bar_left.setVisibility(View.VISIBLE);
        et_update.addTextChangedListener(this);
        bt_finish.setOnClickListener(this);
        bar_left.setOnClickListener(this);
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
        }
    }

    private void updateFinish() {
        // The target class on this intent launches nothing: setResult only hands the intent and
        // its extras back to the activity that started this one.
        Intent intent = new Intent(AppHelper.getContext(), DHCompletePersonalInforActivity.class);
        setUpdateData(intent);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        check();//按钮状态切换
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * A title matching neither string adds no extra, so the caller gets RESULT_OK with an intent
     * that holds no edited value.
     */
    private void setUpdateData(Intent intent) {
        //判断修改的内容，并赋值回传
        if (title.equals(AppHelper.getString(R.string.dh_setting_Username))) {//回传用户名
            intent.putExtra("nickname", et_update.getText().toString().trim());
        } else if (title.equals(AppHelper.getString(R.string.dh_setting_signature))) {//回传备注
            intent.putExtra("signature", et_update.getText().toString().trim());
        }
    }

    private void check() {
        boolean updateSum;
        String nick = et_update.getText().toString().trim();
        // Whitespace-only input trims to length 0 and disables the button: "  " greys it out,
        // while " a " enables it.
        updateSum = nick.length() > 0;//持续判断修改视图内容是否有输入
        if (updateSum) {
            bt_finish.setEnabled(true);//控制该按钮可点击
            bt_finish.setTextColor(getResources().getColor(R.color.black));
        } else {
            bt_finish.setEnabled(false);
            bt_finish.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        }
    }
}
