/*
 * Shows the about screen: the title bar, the app name with its version, and four rows that each
 * open another flow. initView inflates the layout and injects the annotated views. init then fills
 * in the texts and wires every clickable view to onClick, which dispatches by view id to the
 * recommend, rate, guide and feedback actions.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.guide.DHGuideActivity;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PackageUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.fb.FeedbackAgent;

/**
 * description： 关于页面
 */
public class DHAboutDanmoActivity extends DHBaseActivity implements View.OnClickListener {
    /**
     * These fields stay null until ViewUtils.inject runs in initView, so init must not run before
     * it.
     */
    @ViewInject(R.id.app_version)
    private TextView app_version;

    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;

    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;

    @ViewInject(R.id.community_about_danmo_recommend)
    private View danmo_recommend;

    @ViewInject(R.id.community_about_danmo_grade)
    private View danmo_grade;

    @ViewInject(R.id.community_about_danmo_welecome)
    private View danmo_welecome;

    @ViewInject(R.id.community_about_danmo_feedback)
    private View danmo_feedback;


    @Override
    protected void initView() {
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_about_danmo_ui);
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        bar_title.setText(AppHelper.getString(R.string.dh_community_abouot_danmo));
        // The version name is appended straight after the app name with no separator.
        app_version.setText(AppHelper.getString(R.string.app_name_danmo) + PackageUtils.getVersionName());

        bar_left.setVisibility(View.VISIBLE);
        bar_left.setOnClickListener(this);
        danmo_recommend.setOnClickListener(this);
        danmo_grade.setOnClickListener(this);

        danmo_welecome.setOnClickListener(this);
        danmo_feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.ib_title_bar_left:
                finish();
                break;
            case R.id.community_about_danmo_recommend:
                recommend();
                break;
            case R.id.community_about_danmo_grade:
                grade();
                break;
            case R.id.community_about_danmo_welecome:
                welecome();
                break;
            case R.id.community_about_danmo_feedback:
                feedback();
                break;


        }
    }

    /**
     * @Description: 获取友盟反馈功能
     */
    private void feedback() {
        // Opens the Umeng feedback screen from this activity.
        new FeedbackAgent(this).startFeedbackActivity();
    }

    /**
     * @Description: 跳转到引导页
     */
    private void welecome() {
        startActivity(new Intent(this, DHGuideActivity.class));
    }

    /**
     * @Description: 跳转到应用市场进行评分
     */
    private void grade() {
        // A market: URI lets any installed app store open this package's listing.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without a store app the launch throws; the exception is only logged, so the tap does
        // nothing visible.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 处理推荐给朋友
     * 跳转到共享对话框
     */
    private void recommend() {
        startActivity(new Intent(this, DHShareDialogActivity.class));
        // Passing 0 opens the share dialog with no enter animation, while this screen leaves with
        // the dialog exit animation.
        overridePendingTransition(0, R.anim.dialog_exit);
    }


}
