/*
 * Shows the web page named by the "url" intent extra in a WebView and lets that page's script
 * drive the app through a bridge object registered as "WebView". Before each load, the cookies for
 * the URL are reset to carry the session id, API version, OS release and app version. Bridge calls
 * open community screens through DHCommunityUtils, close this screen, or share through ShareHelper
 * after matching a platform code to a share item. A login request from the page sets a flag so
 * that the next onResume reloads the page with fresh cookies. Links to other hosts leave for an
 * external app, and the back key walks the page history first.
 */
package com.pelrador.app.dhertool.community.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.share.ShareCallback;
import com.pelrador.app.dhertool.share.ShareHelper;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;

import java.util.List;
import java.util.Map;

public class DHActivityWebViewActivity extends DHBaseActivity implements View.OnClickListener {
    private WebView webView;
    /**
     * 微信
     */
    public static final int SHARETOWEIxIN = 1;
    /**
     * 微博
     */
    public static final int SHARETOWEIBO = 2;
    /**
     * 朋友圈
     */
    public static final int SHARETOTIMELINE = 3;
    /**
     * qq
     */
    public static final int SHARETOQQ = 4;
    /**
     * qzone
     */
    public static final int SHARETOQZONE = 5;
    /**
     * facebook
     */
    public static final int SHARETOFACKBOOK = 6;
    /**
     * instagram
     */
    public static final int SHARETOINSTAGRAM = 7;
    /**
     * twitter
     */
    public static final int SHARETOTWITTER = 8;

    /**
     * Address from the intent. It is also the host reference that decides which links stay inside
     * the WebView, and the page reloaded after login.
     */
    private String mUrl;
    private ProgressBar mProgressbar;
    private DHCommunityUtils mCommunityUtil;
    /**
     * Set only by the page's startLogin call. onResume clears it before reloading, so a later
     * return does not reload a second time.
     */
    private boolean isRefresh;
    private TextView tv_title;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_webview_ui);
        mUrl = getIntent().getStringExtra("url");
        webView = (WebView) findViewById(R.id.webView);
        tv_title = (TextView) findViewById(R.id.tv_title_bar_title);
        tv_title.setText("-");
        // A blank or missing url stops setup here, so no bridge, clients or progress bar are
        // installed and mCommunityUtil stays null.
        if (MiscUtils.isBlank(mUrl))
            return;
        mCommunityUtil = new DHCommunityUtils(this);
        synCookies(this, mUrl);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        synCookies(this, mUrl);
        webView.loadUrl(mUrl);
        // A 3dp horizontal bar is added as a child view drawn inside the WebView rather than as a
        // separate view in the layout.
        mProgressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        mProgressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(3)));
        webView.addView(mProgressbar);
        webView.setVerticalScrollbarOverlay(true);
        WebSettings mWebSetting = webView.getSettings();

        mWebSetting.setJavaScriptEnabled(true);
        mWebSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        synCookies(this, mUrl);
        // Page script reaches JsInterface as window.WebView; JavaScript must be enabled, as it is
        // just above, for those calls to run.
        webView.addJavascriptInterface(new JsInterface(), "WebView");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new DHWebViewClient());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only null is checked here; with a blank url isRefresh stays false, because no bridge was
        // installed that could set it.
        if (mUrl == null)
            return;
        if (isRefresh) {
            isRefresh = false;
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            synCookies(this, mUrl);
            webView.loadUrl(mUrl);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Clears every cookie in the shared CookieManager, then sets name=value cookies for url. The
     * apiv value comes from concatenating the double 1.1, giving "apiv=1.1". The sid is read from
     * UserAccount at call time, so calling this again after login picks up the new session.
     */
    public void synCookies(Context context, String url) {//同步cookies
        // createInstance must run before the CookieSyncManager.getInstance call at the end of this
        // method, which otherwise throws IllegalStateException.
        android.webkit.CookieSyncManager.createInstance(context).sync();
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.removeAllCookie();
        cookieManager.setCookie(url, "sid="
                + UserAccount.getInstance(AppHelper.getContext()).getSid());
        cookieManager.setCookie(url, "apiv=" + 1.1);
        cookieManager.setCookie(url, "os=android-" + Build.VERSION.RELEASE);
        // If the package lookup fails, only the appv cookie is skipped; the other three are
        // already set.
        try {
            cookieManager.setCookie(url, "appv="
                    + getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Flushes the cookies just written so the loadUrl that follows sends them.
        CookieSyncManager.getInstance().sync();
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // For example, 40 shows the bar if it was hidden and sets it to 40, while 100 hides it
            // until a later load reports less.
            if (newProgress == 100) {
                mProgressbar.setVisibility(View.GONE);

            } else {

                if (mProgressbar.getVisibility() == View.GONE)
                    mProgressbar.setVisibility(View.VISIBLE);
                mProgressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class JsInterface {
        @JavascriptInterface
        public void startArtical(int nid) {
            mCommunityUtil.startArtical(nid);
        }

        @JavascriptInterface
        public void startHome(int uid) {
            mCommunityUtil.startHomePage(uid);
        }

        @JavascriptInterface
        public void startUserComment(int nid, int comNum) {
            mCommunityUtil.startComment(nid, comNum);
        }

        @JavascriptInterface
        public void startLogin() {
            // The flag is set before leaving for login, so that onResume on return reloads mUrl
            // with cookies holding the new sid.
            isRefresh = true;
            mCommunityUtil.goLogin();
        }

        @JavascriptInterface
        public void startHashtag(String topic) {
            mCommunityUtil.startHashTag(topic);
        }

        @JavascriptInterface
        public void startDiaryMode(int id) {
            mCommunityUtil.startDiaryMode(id);
        }

        @JavascriptInterface
        public void startMagazineMode(int id) {
            mCommunityUtil.startMagazineMode(id);
        }

        @JavascriptInterface
        public void startMovieMode(int id) {
            mCommunityUtil.startMovieMode(id);
        }

        @JavascriptInterface
        public void startIndex() {
            // Closes this screen, returning to the activity below it.
            finish();
        }

        @JavascriptInterface
        public void shareToPlatformTitleDescLinkImg(int platform, String title, String desc, String link, String image) {
            // Codes are the SHARETO* constants, each mapped to a localized platform name that
            // shareOther matches against share item titles. WeChat gets desc alone as text; the
            // others get title and desc joined by a space, so "Sale" and "Today" become "Sale
            // Today". Facebook receives an empty url with the link passed in the image slot. Codes
            // outside 1 to 8 do nothing.
            switch (platform) {
                case SHARETOWEIxIN:
                    shareOther(AppHelper.getString(R.string.DH_share_weixin), desc, link, image, title);
                    break;
                case SHARETOWEIBO:
                    shareOther(AppHelper.getString(R.string.DH_share_sina), title + " " + desc, link, image, title);
                    break;
                case SHARETOTIMELINE:
                    shareOther(AppHelper.getString(R.string.DH_share_timeline), title + " " + desc, link, image, title);
                    break;
                case SHARETOQQ:
                    shareOther(AppHelper.getString(R.string.DH_share_qq), title + " " + desc, link, image, title);
                    break;
                case SHARETOQZONE:
                    shareOther(AppHelper.getString(R.string.DH_share_qzone), title + " " + desc, link, image, title);
                    break;
                case SHARETOFACKBOOK:
                    shareOther(AppHelper.getString(R.string.DH_share_facebook), title + " " + desc, "", link, title);
                    break;
                case SHARETOINSTAGRAM:
                    shareOther(AppHelper.getString(R.string.DH_share_instagram), title + " " + desc, link, image, title);
                    break;
                case SHARETOTWITTER:
                    shareOther(AppHelper.getString(R.string.DH_share_twitter), title + " " + desc, link, image, title);
                    break;
            }
        }
    }

    class DHWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A page of another site opens in the browser, away from this page's script bridge.
            if (!Uri.parse(mUrl).getHost().equals(Uri.parse(url).getHost())) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Same-host links load in this WebView with the bridge still attached. Returning true
            // tells the WebView the URL has been handled here.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Keeps the previous title, initially "-", when the loaded page has none.
            if (!MiscUtils.isBlank(view.getTitle())) {
                tv_title.setText(view.getTitle());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when there is none does the activity
        // handle the key as usual.
        if ((webView != null) && webView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scans the share items in order and shares through the first one whose localized title equals
     * smallTitle; if none match, nothing is shared. The outcome is not reported back to the page.
     */
    public void shareOther(String smallTitle, String text, String url, String image_url, String title) {
        List<DHShareItem> searchResults = ShareHelper.getShareItems();
        for (DHShareItem shareItem : searchResults) {
            if (AppHelper.getString(shareItem.getTitleRes()).equals(smallTitle)) {
                ShareHelper.shareItemWithExtra(shareItem, text, url, image_url, title, DHActivityWebViewActivity.this, new ShareCallback() {
                    @Override
                    public void onComplete(DHShareItem.DHShareItemType type, Map<String, Object> reData) {

                    }

                    @Override
                    public void onError(DHShareItem.DHShareItemType type, String msg) {

                    }

                    @Override
                    public void onCancel(DHShareItem.DHShareItemType type) {
                    }
                });
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to ShareHelper, so share flows that return through another
        // activity can finish.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
