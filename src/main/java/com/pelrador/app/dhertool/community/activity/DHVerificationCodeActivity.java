/*
 * Screen where a user registering by mobile enters the SMS code. init shows the target number,
 * starts a 60-second resend countdown and wires the buttons, and the code field's text sets the
 * next button's color. Next sends the code through the shared UserAccount instance with
 * bindThirdParty; on success it opens DHCompletePersonalInforActivity and closes this screen.
 * Resend calls sendSmsCode and restarts the same countdown only when the send succeeds. The
 * countdown owns the resend button: it keeps the button unclickable while ticking and re-enables
 * it when done.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class DHVerificationCodeActivity extends DHRegistBaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * One countdown instance, started in init and started again after each successful resend.
     */
    TimeCount timeCount;
    @ViewInject(R.id.verifi_bt_next)
    private Button bt_next;
    @ViewInject(R.id.verifi_bt_time)
    private Button bt_time;
    @ViewInject(R.id.verifi_edi_code)
    private EditText edi_code;
    @ViewInject(R.id.verifi_tv_tele)
    private TextView tv_tele;
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;
    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;
    private UserAccount loginManager;
    /**
     * Starts as a ProgressDialog and is replaced by the loading dialog in next(); the callbacks
     * dismiss whatever this field holds when they run.
     */
    Dialog dialog;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_verification_code);
        // Fills the @ViewInject fields, so it has to run before any of them are used.
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        findViewById(R.id.title_line_view).setBackgroundColor(AppHelper.getColor2(R.color.white));
        loginManager = UserAccount.getInstance(AppHelper.getContext());
        dialog = new ProgressDialog(this);
        bar_left.setVisibility(View.VISIBLE);
        bar_left.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        bt_time.setOnClickListener(this);
        edi_code.addTextChangedListener(this);
        bar_title.setText(AppHelper.getString(R.string.dh_login_input_sms_code));
        bar_title.setTextColor(AppHelper.getColor2(R.color.DM_color_555555));
        bar_title.setBackgroundColor(AppHelper.getColor2(R.color.white));
        setTextStyle();
        // 60000 ms in total with 1000 ms ticks, so the resend button counts down from about 60
        // seconds.
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    private void setTextStyle() {
        String content = AppHelper.getString(R.string.dh_verifi_sms_send) + " " + loginManager.getAreaId() + " " + loginManager.getMobile();
        SpannableString spanableInfo = new SpannableString(content);
        // Colors everything after the prefix string: the space, the area id and the mobile number.
        // For example, a 10-character prefix gets the color from index 10 to the end.
        spanableInfo.setSpan(new ForegroundColorSpan(AppHelper.getColor2(R.color.color_ffd744)), AppHelper.getString(R.string.dh_verifi_sms_send).length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tele.setText(spanableInfo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToastWithDuration(this, R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_register_home_code_cancel");
                finish();
                break;
            case R.id.verifi_bt_time:
                // Greys the label before the request; the color changes back only when the
                // countdown finishes.
                bt_time.setTextColor(AppHelper.getColor2(R.color.DM_color_dedede));
                restSendSMS();
                break;
            case R.id.verifi_bt_next:
                next();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logs the same cancel event as the title-bar back button, after the default back
        // handling.
        MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_register_home_code_cancel");
    }

    private void restSendSMS() {
        MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_register_home_code_refresh");
        // The countdown restarts only on success; on error the button stays clickable, as onFinish
        // left it.
        loginManager.sendSmsCode(new ResultCallback() {
            @Override
            public void finish(Object result) {
                timeCount.start();
            }

            @Override
            public void error(Object result) {
                checkErrorCode(result);
            }
        });
    }

    private void next() {
        MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_register_home_code_next");
        // Only empty input is rejected; the code's format and length are not checked here.
        boolean textValue = edi_code.getText().length() > 0;
        if (!textValue) {
            ToastUtils.showToast(this, R.string.DH_login_no_input_sms_code);
        } else {
            // Shows a warning only; the request below still runs.
            if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
                ToastUtils.showToastWithDuration(this, R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
            }
            dialog = DialogUtils.createLoadingDialog(this, AppHelper.getString(R.string.dh_login_send_verifying), true);
            dialog.show();
            loginManager = UserAccount.getInstance(AppHelper.getContext());
            // The entered code is stored through setErrorInfo, and the third-party id is set to
            // "registMobile", on the shared instance before bindThirdParty is called.
            loginManager.setErrorInfo(edi_code.getText().toString());
            loginManager.setThirdPartyId("registMobile");
            loginManager.bindThirdParty(new ResultCallback() {
                @Override
                public void finish(Object result) {
                    // Opens the next step before finishing, so back from there does not return to
                    // this screen.
                    startActivity(new Intent(DHVerificationCodeActivity.this, DHCompletePersonalInforActivity.class));
                    dialog.dismiss();
                    DHVerificationCodeActivity.this.finish();
                }

                @Override
                public void error(Object result) {
                    checkErrorCode(result);
                    dialog.dismiss();
                }
            });

        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field rather than s, so the next button turns black once any code is typed and
        // grey when the field is empty.
        boolean textValue = edi_code.getText().length() > 0;
        if (textValue) {
            bt_next.setTextColor(getResources().getColor(R.color.black));
        } else {
            bt_next.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            bt_time.setText(R.string.DH_again_verify);
            bt_time.setTextColor(AppHelper.getColor2(R.color.DM_color_A3B4C7));
            bt_time.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Resetting clickability on every tick re-locks the button after a restart.
            bt_time.setClickable(false);
            // Seconds come from integer division; for example, 42700 ms left shows 42 followed by
            // the suffix string.
            bt_time.setText((millisUntilFinished / 1000) + AppHelper.getString(R.string.dh_login_send_sms_code_time));
        }
    }
}
