/*
 * Shows a web page whose address comes from the "weburl" intent extra, in a WebView with
 * JavaScript, zoom controls and a wide viewport enabled. initView binds the views and reads the
 * address, init loads it, and the retry image reloads the same address. With no network, an error
 * panel replaces the WebView and a toast appears. Otherwise a loading dialog is created and
 * dismissed when the page finishes loading.
 */
package com.pelrador.app.dhertool.community.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.ToastUtils;

public class DHWebViewActivity extends DHBaseActivity implements View.OnClickListener {
    private String web_uri;
    Dialog dialog;
    private WebView mWebView;
    private View ib_back;
    private TextView tv_title;
    private View login_wb_error;
    private ImageView bt_restNet;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_find_psw_ui);
        // Null if the starting intent lacks the extra; the value reaches loadUrl unchanged.
        web_uri = getIntent().getStringExtra("weburl");
        mWebView = (WebView) findViewById(R.id.login_wb_find_psw);
        ib_back = (ImageButton) findViewById(R.id.ib_title_bar_left);
        ib_back.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
        // Overwritten with app_name on every load that finds a network, so this title only stays
        // while offline.
        tv_title.setText(AppHelper.getString(R.string.DH_login_find_psw));
        login_wb_error = findViewById(R.id.login_wb_error);
        bt_restNet = (ImageView) findViewById(R.id.page_bt_connect);
        ib_back.setOnClickListener(this);
        bt_restNet.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Runs the same path as the retry button, so the first load and every reload behave alike.
        connectNet(web_uri);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.page_bt_connect:
                connectNet(web_uri);
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void connectNet(String weburl) {
        if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
            login_wb_error.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the WebView's layout space while the error panel is shown.
            mWebView.setVisibility(View.INVISIBLE);
            ToastUtils.showToastWithDuration(this, R.string.DH_network_anomaly_warning, Toast.LENGTH_LONG);
        } else {
            login_wb_error.setVisibility(View.INVISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            // Each connect attempt with a network makes a new dialog; the field then points at the
            // latest one, and that is the one onPageFinished dismisses.
            dialog = DialogUtils.createLoadingDialog(this, AppHelper.getString(R.string.dh_make_start_activity_dialog_loading), false);
            tv_title.setText(R.string.app_name);
            WebSettings webSettings = this.mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setUseWideViewPort(true);
            // A fresh client is set on every call, replacing the previous one.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //使用WebView加载显示url

                    return super.shouldOverrideUrlLoading(view, url);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    CookieManager.getInstance();
                    dialog.dismiss();
                }
            });
            mWebView.loadUrl(weburl);
        }
    }
}
