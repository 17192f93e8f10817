/*
 * Runs the login screen as the view half of DHLoginPresenter, which is built with this activity
 * and called for phone or social login. The presenter reads the inputs back through the getters
 * below and reports through showLoading, hideLoading, checkCode, startView and startInfoView. init
 * wires the clickable views to onClick and both edit texts to the text and touch listeners,
 * restores a saved mobile number and builds the loading dialog, so it relies on initView having
 * injected the views. The area picker's result returns through onActivityResult, and every other
 * result goes to ShareHelper.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.presenter.DHLoginPresenter;
import com.pelrador.app.dhertool.share.ShareHelper;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class DHLoginActivity extends DHRegistBaseActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener, ILoginView {

    @ViewInject(R.id.tele_remove) private View tele_remove;
    @ViewInject(R.id.login_bt_cancel) private View bt_cancel;
    @ViewInject(R.id.login_bt_regist) private View bt_regist;
    @ViewInject(R.id.login_bt_login) private Button bt_login;
    @ViewInject(R.id.login_bt_unrem_psw) private Button bt_unrem_psw;
    @ViewInject(R.id.login_rl_areaID) private View rl_areaID;
    @ViewInject(R.id.login_tv_areaID) private TextView areaIDTv;
    @ViewInject(R.id.login_rl_weixin) private View rl_weixin;
    @ViewInject(R.id.login_rl_weibo) private View rl_weibo;
    @ViewInject(R.id.login_rl_fb) private View rl_fb;
    @ViewInject(R.id.login_rl_qq) private View rl_qq;
    @ViewInject(R.id.sl_center) ScrollView mScrollview;
    @ViewInject(R.id.login_edi_tele) private EditText phonEdiText;
    @ViewInject(R.id.login_edi_psw) private EditText pswEdiText;
    /**
     * Stays null until init builds it, which is why showLoading and hideLoading check for null
     * before using it.
     */
    private Dialog loaginDialog;
    /**
     * Area code handed to the presenter by getAreaID. init sets it to "+86", and after that only
     * the area picker's "areaID-data" extra replaces it. The text shown in areaIDTv is kept
     * separately.
     */
    private String areaIDData;
    /**
     * Request code for the area picker, so onActivityResult can tell its result from the results
     * that go to ShareHelper.
     */
    private static final int REQUEST_ID = 0;
    private static final int ACTIVITY_CODE_INDEX_HOME = 1;
    /**
     * Read from the "ActivityCode" extra, with -1 when the extra is absent. Only the value
     * ACTIVITY_CODE_INDEX_HOME makes cancelLogin reopen the community index.
     */
    private int mActivityCode;
    private DHLoginPresenter loginPresenter = new DHLoginPresenter(this);

    @Override
    public void initView() {
        // Window features must be requested before setContentView, and Android throws if the order
        // is reversed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_login_ui);
        // Fills every @ViewInject field; until this runs those fields are null.
        ViewUtils.inject(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onStart sees the new extras; without it getIntent keeps
        // returning the intent the activity was first started with.
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A relaunch carrying isFinshRegist=true counts as a finished login. "V_LOGIN_SUCCESS" is
        // not "V_USER_ADDINFO", so startView sends the login broadcast and closes the screen.
        if (getIntent().getBooleanExtra("isFinshRegist", false)) {
            startView("V_LOGIN_SUCCESS");
        }
    }

    @Override
    protected void init() {
        bt_regist.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        rl_weixin.setOnClickListener(this);
        rl_weibo.setOnClickListener(this);
        rl_fb.setOnClickListener(this);
        rl_qq.setOnClickListener(this);
        pswEdiText.addTextChangedListener(this);
        pswEdiText.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        rl_areaID.setOnClickListener(this);
        bt_unrem_psw.setOnClickListener(this);
        tele_remove.setOnClickListener(this);
        pswEdiText.setOnTouchListener(this);
        phonEdiText.addTextChangedListener(this);
        phonEdiText.setOnClickListener(this);
        phonEdiText.setOnTouchListener(this);
        // The empty-string default keeps setSelection valid: for an empty string the cursor goes
        // to position 0.
        String phonNumber = PreferenceUtils.getString(AppHelper.getContext(),
                "saveMobile", "");
        phonEdiText.setText(phonNumber);
        phonEdiText.setSelection(phonNumber.length());
        swithQQorFBLogin();
        // Read here rather than in onStart, so a later onNewIntent does not change it.
        mActivityCode = getIntent().getIntExtra("ActivityCode", -1);

        loaginDialog = DialogUtils.createLoadingDialog(this, AppHelper.getString(
                R.string.DH_community_homepage_settting_waiting), true);
        areaIDData = "+86";
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Both fields share this listener, so state is recomputed from both fields instead of from
        // the charSequence argument. For example, phone "138" with an empty password shows the
        // clear button but keeps the incomplete text color.
        boolean telTmp = phonEdiText.getText().length() > 0;
        boolean pswTmp = pswEdiText.getText().length() > 0;
        if (telTmp) {
            tele_remove.setVisibility(View.VISIBLE);
        } else {
            tele_remove.setVisibility(View.GONE);
        }
        // Both operands are already computed, so the non-short-circuit & gives the same result as
        // &&.
        boolean isComplete = telTmp & pswTmp;
        if (isComplete) {
            bt_login.setTextColor(getResources().getColor(R.color.DM_color_555555));
        } else {
            bt_login.setTextColor(getResources().getColor(R.color.color_DAB940));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_rl_areaID:
                ediAreaID();
                break;
            case R.id.tele_remove:
                clearTele();
                break;
            case R.id.login_bt_login:
                // Phone login is left to the presenter, which can reach the inputs through
                // getPhone, getPassWord and getAreaID.
                loginPresenter.loginOfPhone();
                break;
            case R.id.login_bt_unrem_psw:
                findPassword();
                break;
            case R.id.login_bt_cancel:
                cancelLogin();
                break;
            case R.id.login_bt_regist:
                startActivity(new Intent(this, DHRegistActivity.class));
                break;
            // Each social branch logs its own analytics event, then passes the matching share type
            // to the presenter.
            case R.id.login_rl_weibo:
                MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_login_home_weibo");
                loginPresenter.loginOfSocial(DHShareItem.DHShareItemType.DHShareItemTypeSina);
                break;
            case R.id.login_rl_weixin:
                MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_login_home_weixin");
                loginPresenter.loginOfSocial(DHShareItem.DHShareItemType.DHShareItemTypeWeXin);
                break;
            case R.id.login_rl_fb:
                MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_login_home_facebook");
                loginPresenter.loginOfSocial(DHShareItem.DHShareItemType.DHShareItemTypeFacebook);
                break;
            case R.id.login_rl_qq:
                MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_login_home_qq");
                loginPresenter.loginOfSocial(DHShareItem.DHShareItemType.DHShareItemTypeQQ);
                break;

            default:
                break;
        }
    }

    private void swithQQorFBLogin() {
        // Locale.toString gives values such as "zh_CN" or "en_US". Any locale other than exactly
        // "zh_CN" (for example "zh_TW") shows Facebook and hides QQ; under "zh_CN" the layout's
        // own visibility is kept.
        if (!Locale.getDefault().toString().equals("zh_CN")) {
            rl_fb.setVisibility(View.VISIBLE);
            rl_qq.setVisibility(View.INVISIBLE);
        }
    }

    private void clearTele() {
        phonEdiText.setText("");
    }

    private void ediAreaID() {
        // The result comes back to onActivityResult under REQUEST_ID.
        startActivityForResult(new Intent(DHLoginActivity.this, DHAreaIDActivity.class), REQUEST_ID);
    }

    public void findPassword() {
        // When offline, a long toast is shown and the screen stays put; otherwise the reset page
        // opens in the in-app web view.
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            ToastUtils.showToastWithDuration(this, R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
        } else {
            Intent intent = new Intent(AppHelper.getContext(), DHWebViewActivity.class);
            intent.putExtra("weburl", "http://api.app.example/service/forget");
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful area-picker result is handled here. A cancelled picker result, or any
        // other code, falls through to ShareHelper.
        if (requestCode == REQUEST_ID && resultCode == RESULT_OK) {
            String text = data.getStringExtra("areaID");
            areaIDData = data.getStringExtra("areaID-data");
            // The display text has "-" turned into "+", so "-852" shows as "+852", while the value
            // used for login comes from the separate "areaID-data" extra.
            areaIDTv.setText(text.replace("-", "+"));
        } else {
            ShareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void changeScrollView() {

        // Waits 500 ms on the main handler so layout changes caused by the touch can settle.
        // Passing getHeight is clamped by ScrollView to its maximum scroll, which brings the
        // bottom into view.
        AppHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollview.scrollTo(0, mScrollview.getHeight());
            }
        }, 500);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        changeScrollView();
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and
        // places the cursor.
        return false;
    }

    @Override
    public void onBackPressed() {
        // super is not called; cancelLogin does the finishing and the exit animation itself.
        cancelLogin();
    }

    private void cancelLogin() {
        MobclickAgent.onEvent(AppHelper.getContext(), "Dm_count_event_login_home_cancel");
        // Only a launch from the index with code 1 reopens DHCommunityNewsIndexActivity, with
        // swithTab set to 1. The code is then reset so the launch cannot repeat.
        if (mActivityCode == ACTIVITY_CODE_INDEX_HOME) {
            Intent startIntent = new Intent(this, DHCommunityNewsIndexActivity.class);
            startIntent.putExtra("swithTab", 1);
            startActivity(startIntent);
            mActivityCode = -1;
        }
        finish();
        // Must follow finish to replace the default close transition with dialog_exit.
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    public void showLoading() {
        if (loaginDialog != null) {
            loaginDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loaginDialog != null) {
            loaginDialog.dismiss();
        }
    }

    @Override
    public int getPhoneLenght() {
        // Lengths are measured after trim, so input made only of spaces counts as 0. getPhone and
        // getPassWord, by contrast, return the text untrimmed.
        return phonEdiText.getText().toString().trim().length();
    }

    @Override
    public int getPassWordLength() {
        return pswEdiText.getText().toString().trim().length();
    }

    @Override
    public String getPhone() {
        return phonEdiText.getText().toString();
    }

    @Override
    public String getPassWord() {
        return pswEdiText.getText().toString();
    }

    @Override
    public String getAreaID() {
        return areaIDData;
    }

    @Override
    /**
     * 检查返回码，处理返回码
     */
    public void checkCode(Object code) {
        // Delegates to the inherited checkErrorCode.
        checkErrorCode(code);
    }

    @Override
    /**
     * 跳到指定页面,有两个子类用户信息界面和成功结果界面
     */
    public void startView(String toView) {
        // Only "V_USER_ADDINFO" leads to profile completion. Any other value, including the one
        // from onStart, sends the login broadcast and closes the screen with the exit animation.
        if ("V_USER_ADDINFO".equals(toView)) {
            Intent intent = new Intent(this, DHCompletePersonalInforActivity.class);
            startActivity(intent);
            finish();
        } else {
            sendBroadcast(new Intent("com.pelrador.app.dhertool.login"));
            finish();
            overridePendingTransition(0, R.anim.dialog_exit);
        }
    }

    @Override
    /**
     * 显示个人信息完成界面，参数为登录时的错误码。
     */
    public void startInfoView(int error) {

        Intent intent = new Intent(this, DHCompletePersonalInforActivity.class);
        // The login error code travels to the profile screen in the "error" extra.
        intent.putExtra("error", error);
        startActivity(intent);
        finish();
    }
}
