/*
 * Drives the phone-number registration screen and acts as the view that DHRegistPresenter reads
 * from and calls back into. initView inflates the layout and injects the annotated fields, then
 * init wires listeners, sets up the title bar, skip button, register-button label, agreement link
 * and loading dialog, and stores "+86" as the area code. The area code lives in the UserAccount
 * singleton: init and onActivityResult write it, and getAreaID reads it back for the presenter.
 * Register, skip and logout requests go to the presenter, which pulls input through the getters
 * and answers through showLoading, hideLoading, checkCode and startView.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.community.presenter.DHRegistPresenter;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLink;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLinkableTextView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

public class DHRegistActivity extends DHRegistBaseActivity implements TextWatcher, View.OnClickListener, ILoginView {
    private static final int REQUEST_ID = 0;

    // 返回按钮
    @ViewInject(R.id.ib_title_bar_left)
    private View iv_back;

    // 注册 Button
    @ViewInject(R.id.regist_bt_regist)
    private Button bt_regist;

    // 标题栏 Title
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;

    // 跳过 Button
    @ViewInject(R.id.regist_bt_skip)
    private Button bt_skip;

    // 手机号码输入框
    @ViewInject(R.id.regist_edi_tele)
    private EditText phoneEditext;

    // 密码输入框
    @ViewInject(R.id.regist_edi_psw)
    private EditText pswEditext;

    // 区号添加
    @ViewInject(R.id.regin_rl_areaid)
    private RelativeLayout rl_areaid;

    // 区号显示
    @ViewInject(R.id.regist_tv_tele__area)
    private TextView tv_tele_area;

    // 注册协议
    @ViewInject(R.id.regist_pro)
    private DHLinkableTextView regist_pro;

    // 清除手机号按钮
    @ViewInject(R.id.tele_remove)
    private View tele_remove;

    // 清除密码按钮
    @ViewInject(R.id.psw_remove)
    private View psw_remove;

    /**
     * Created in the constructor with this activity as its view, so it exists before init asks it
     * about the skip button and bound-phone label.
     */
    private DHRegistPresenter registPresenter;
    /**
     * Null until init runs; showLoading and hideLoading use it.
     */
    private Dialog dialog;

    public DHRegistActivity() {
        registPresenter = new DHRegistPresenter(this);
    }

    @Override
    protected void initView() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dh_regist_ui);
        ViewUtils.inject(this);
    }

    /**
     * Every injected field is read here, so initView must have run first.
     */
    @Override
    public void init() {
        findViewById(R.id.title_line_view).setBackgroundColor(AppHelper.getColor2(R.color.white));
        phoneEditext.addTextChangedListener(this);
        pswEditext.addTextChangedListener(this);

        bt_regist.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_back.setVisibility(View.VISIBLE);
        rl_areaid.setOnClickListener(this);
        bt_skip.setOnClickListener(this);
        tele_remove.setOnClickListener(this);
        psw_remove.setOnClickListener(this);
        bar_title.setText(AppHelper.getString(R.string.dh_regist_user));
        bar_title.setBackgroundColor(AppHelper.getColor2(R.color.white));
        bar_title.setTextSize(17);
        bar_title.setTextColor(AppHelper.getColor2(R.color.dh_55));
        showSkipBtn();
        showBoundText();
        showRegistProtocol();
        dialog = DialogUtils.createLoadingDialog(this, AppHelper.getString(R.string.DH_community_homepage_settting_waiting), true);
        // Resets the stored area code each time the screen is set up, so getAreaID returns "+86"
        // until the user picks another code.
        UserAccount.getInstance(AppHelper.getContext()).setAreaId("+86");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both edit texts share this listener, so every state is recomputed from both fields no matter
     * which one changed.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean showTele = phoneEditext.getText().toString().trim().length() > 0;
        // The password counts as usable only at 6 to 16 trimmed characters: "abc12" (5) fails,
        // "abc123" (6) passes, and 17 characters fail again.
        boolean showPsw = pswEditext.getText().toString().trim().length() > 5 && pswEditext.getText().toString().trim().length() < 17;
        boolean isRemoveTele = phoneEditext.getText().toString().trim().length() > 0;
        boolean isRemovePsw = pswEditext.getText().toString().trim().length() > 0;

        if (isRemoveTele)
            tele_remove.setVisibility(View.VISIBLE);
        else
            tele_remove.setVisibility(View.GONE);

        if (isRemovePsw)
            psw_remove.setVisibility(View.VISIBLE);
        else
            psw_remove.setVisibility(View.GONE);

        // The button stays clickable either way; only its colour changes. For example, phone "138"
        // with password "abc123" turns it black, while the same phone with "abc12" leaves it grey.
        if (showTele & showPsw) {
            bt_regist.setTextColor(getResources().getColor(R.color.black));
        } else {
            bt_regist.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tele_remove:
                clearTele();
                break;

            case R.id.psw_remove:
                clearPsw();
                break;

            case R.id.regist_bt_skip:
                registPresenter.skip();
                break;

            case R.id.regin_rl_areaid:
                ediAreaID();
                break;

            case R.id.regist_bt_regist:
                registPresenter.regist();
                break;

            // Logs the cancel event, logs out through the presenter and closes the screen without
            // opening the login screen, unlike onBackPressed.
            case R.id.ib_title_bar_left://点击后退按钮
                MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_register_home_cancel");
                registPresenter.logout();
                this.finish();
                break;

            default:
                break;
        }

    }

    private void clearTele() {
        phoneEditext.setText("");
    }

    private void clearPsw() {
        pswEditext.setText("");
    }


    private void ediAreaID() {
        Intent intent = new Intent(DHRegistActivity.this, DHAreaIDActivity.class);
        // The result comes back in onActivityResult with REQUEST_ID (0).
        startActivityForResult(intent, REQUEST_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any RESULT_OK result is read as an area pick. The shown
        // text and the stored value come from two different extras, "areaID" and "areaID-data".
        if (resultCode == Activity.RESULT_OK) {
            String areaID = data.getStringExtra("areaID");
            // A dash becomes a plus, e.g. "-852" shows as "+852". The picked code goes to UserAccount.
            tv_tele_area.setText(areaID.replace("-", "+"));
            UserAccount.getInstance(AppHelper.getContext()).setAreaId(data.getStringExtra("areaID-data"));
        }
    }

    public void showSkipBtn() {
        boolean visible = registPresenter.showSkipBtn();
        // INVISIBLE keeps the button's space in the layout, so the rest of the form does not
        // shift.
        bt_skip.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void showBoundText() {
        // When the presenter says so, the register button is relabelled for binding a phone
        // number; otherwise it keeps the layout's text.
        boolean show = registPresenter.isShowBoundOnBt();
        if (show)
            bt_regist.setText(AppHelper.getString(R.string.DH_regist_bound_tele_number));
    }

    private void showRegistProtocol() {
        // Text between 《 and 》 is matched and coloured, so "《Terms》" in the agreement string
        // becomes a tappable span.
        regist_pro.addLink(new DHLink()
                .setPattern(Pattern.compile("《([^》]*)》"))
                .setTextColor(AppHelper.getColor2(R.color.DM_color_A3B4C7)));
        regist_pro.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {

                    @Override
                    public void onLinkeNickName(String content) {

                    }

                    // A tap on a matched span opens DHWebViewActivity with the agreement page in
                    // the "weburl" extra; onLinkeNickName ignores taps.
                    @Override
                    public void onLinkeHashtag(String content) {
                        Intent intent = new Intent(DHRegistActivity.this, DHWebViewActivity.class);
                        intent.putExtra("weburl", "http://api.app.example/service/agreement");
                        DHRegistActivity.this.startActivity(intent);
                    }
                });
        // The pattern and listener are registered before build, which applies them to the text.
        regist_pro.setLinkText(AppHelper.getString(R.string.dh_regist_protocol))
                .build();
    }

    @Override
    public void onBackPressed() {
        MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_register_home_cancel");
        registPresenter.logout();
        // Unlike the title-bar back button, the system back key also returns to DHLoginActivity
        // after logging out.
        startActivity(new Intent(DHRegistActivity.this, DHLoginActivity.class));
        this.finish();
    }

    @Override
    public void showLoading() {
        dialog.show();
    }

    @Override
    public void hideLoading() {
        dialog.dismiss();
    }


    @Override
    public int getPhoneLenght() {
        // Trimmed length, while getPhone returns the untrimmed text, so " 138 " reports 3 here but
        // is passed on with its spaces.
        return phoneEditext.getText().toString().trim().length();
    }

    @Override
    public int getPassWordLength() {
        return pswEditext.getText().toString().trim().length();
    }

    @Override
    public String getPhone() {
        return phoneEditext.getText().toString();
    }

    @Override
    public String getPassWord() {
        return pswEditext.getText().toString();
    }

    @Override
    public String getAreaID() {
        return UserAccount.getInstance(AppHelper.getContext()).getAreaId();
    }

    @Override
    public void checkCode(Object object) {
        // Passed to the base class, which hands the object to DHCommunityUtils.checkCode.
        checkErrorCode(object);
    }

    @Override
    public void startView(String pid) {
        // pid is not used; the verification screen is opened with no extras.
        startActivity(new Intent(DHRegistActivity.this, DHVerificationCodeActivity.class));
    }

    @Override
    public void startInfoView(int mode) {
    }
}
