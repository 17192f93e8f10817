/*
 * A bottom-half mode picker window. init resizes the window to full width and half the display
 * height, anchored at the bottom. initView loads the layout, syncs feedback, starts
 * DHUploadService and positions the three mode rows. enterHome handles every button: mode buttons
 * log an analytics event that depends on login state, set the chosen DHMode and open the gallery
 * or the bitmap maker; then the mode is saved and the activity closes, after one second for mode
 * buttons and at once for the others. onWindowFocusChanged slides the picker in and fades the main
 * layout.
 */
package com.pelrador.app.dhertool.index;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.bitmapmake.DHBitmapMakeActivity;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.gallery.DHGalleryNewActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.upload.DHUploadService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.Locale;

public class DHIndexActivity extends DHBaseActivity {
    /**
     * Only the three mode cases in enterHome assign this. Other buttons reach DHMode.save with
     * whatever value it held before.
     */
    private DHMode mode;
    private FeedbackAgent feedbackAgent;
    private ImageView magazineImage;
    private View indexLayout;
    private View modeSelectLayout;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏标题栏
        setContentView(R.layout.dh_index_ui);//加载activity的xml文件到视图中
        feedbackAgent = new FeedbackAgent(this);//创建反馈
        feedbackAgent.sync();//同步反馈
        indexLayout = findViewById(R.id.index_layout);//获得主界面xml资源
        modeSelectLayout = findViewById(R.id.selector_mode_layout);//获得模式选项布局资源
        magazineImage = (ImageView) findViewById(R.id.dh_index_mode_select_magazine_img);

        //开启服务
        Intent intent = new Intent(this, DHUploadService.class);//新建意图，更新上传
        startService(intent);//开启一个服务来启动上传的文件

        View diaryLayout = findViewById(R.id.index_diray_linear_layout);//获得日记布局资源
        View magazineLayout = findViewById(R.id.index_magazine_linear_layout);//获得杂志布局资源
        View movieLayout = findViewById(R.id.index_movie_linear_layout);//获得电影布局资源
        RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);//用于设置添加到标签视图组中的控件参数
        // The margin is half the screen width minus 75 dp. For example, on a 1080 px wide screen
        // where 75 dp is 225 px, it is 540 - 225 = 315 px.
        addParams.leftMargin = ScreenUtils.getScreenWidth(AppHelper.getContext()) / 2 - AppHelper.dpToPx(75);//设置左外边距
        addParams.addRule(RelativeLayout.CENTER_VERTICAL);//垂直居中
        // One params object is shared by all three rows, so a later change to it moves all of
        // them.
        diaryLayout.setLayoutParams(addParams);//设置日记布局的参数
        magazineLayout.setLayoutParams(addParams);//设置杂志布局的参数
        movieLayout.setLayoutParams(addParams);//设置电影布局的参数
    }
    /**
     * Turns the window into a bottom panel. For example, a 1920 px tall display gives a 960 px
     * high, full-width window anchored at the bottom.
     */
    @Override
    protected void init(){
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();//获取默认显示器
        int screenHeight = defaultDisplay.getHeight();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.height = screenHeight/2;
        getWindow().setAttributes(params);
    }
    public void enterHome(View v) {
        // 为true时立即关闭，否则延迟关闭
        boolean flag = false;
        Intent intent = new Intent();
        // The account is only used to choose between the logged-in and guest analytics event
        // names.
        UserAccount userAccount = UserAccount.getInstance(AppHelper.getContext());
        switch (v.getId()) {
            case R.id.diary_moder:
                if (userAccount.isLoggedIn()) {
                    MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_select_diary");
                } else {
                    MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_select_guest_diary");
                }
                mode = DHMode.getDiaryMode();
                // Extra "type" equal to 1 opens DHBitmapMakeActivity. Any other value, or a
                // missing extra (default 0), opens the gallery.
                int type = getIntent().getIntExtra("type",0);
                if(type==1){
                    intent.setClass(this, DHBitmapMakeActivity.class);
                }else
                    intent.setClass(this,DHGalleryNewActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                break;
            case R.id.magazine_moder:
                if (userAccount.isLoggedIn()) {
                    MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_select_magazine");
                } else {
                    MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_select_guest_magazine");
                }
                mode = DHMode.getMagazineMode();
                // This reuses the variable declared in the diary case, since all cases of a switch
                // share one scope.
                type = getIntent().getIntExtra("type", 0);
                if (type == 1) {
                    intent.setClass(this, DHBitmapMakeActivity.class);
                } else
                    intent.setClass(this, DHGalleryNewActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.movie_moder:
                if (userAccount.isLoggedIn()) {
                    MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_select_blockbuster");
                } else {
                    MobclickAgent.onEvent(AppHelper.getContext(), "DM_count_event_mode_select_guest_blockbuster");
                }
                // Movie mode ignores "type" and always opens the gallery.
                mode = DHMode.getMovieMode();
                intent.setClass(this, DHGalleryNewActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.index_community_btn:
                    // Sets the English locale on this Resources object before opening the
                    // community screen, so later lookups through it also use English.
                    Configuration config = getResources().getConfiguration();//获得设置对象
                    DisplayMetrics dm = getResources().getDisplayMetrics();//获得屏幕参数：主要是分辨率，像素等。
                    config.locale = Locale.ENGLISH;
                    getResources().updateConfiguration(config, dm);
                    intent.setClass(this, DHCommunityNewsIndexActivity.class);
                    startActivity(intent);
                    flag = true;
                break;
            // Cancel closes at once without opening anything.
            case R.id.cancel_select_mode_btn:
                flag = true;
                break;
            default:
                flag = true;
                break;
        }

        //将模式库中模式存储
        DHMode.save(mode, AppHelper.getContext());
        // Runs after every branch, including cancel and community, right after the mode is saved.
        DHMakeItemManager.getInstance(AppHelper.getContext()).initMode();

        // Mode choices wait 1000 ms before closing. Community, cancel and unknown ids close at
        // once.
        if (flag) {
            this.finish();
        } else {
            // The handler is bound to the looper of the thread that calls enterHome, and the
            // message is handled there.
            Handler handler = new ExitHandler();
            handler.sendMessageDelayed(handler.obtainMessage(), 1000);
        }
    }

    /**
     * Calls the outer activity's overridden finish, so the delayed close also uses the exit
     * animation.
     */
    class ExitHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    }

    /**
     * Every close, whether immediate, delayed or from Back, goes through here and gets no enter
     * animation plus the dialog_exit exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    public void feedbackClick(View v) {
        this.feedbackAgent.startFeedbackActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain, so the slide and fade replay each time the window regains
        // focus, for example after returning from another activity.
        if (hasFocus) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);//(自变量：透明度的变化)
            alphaAnimation.setDuration(300);
            // Starts 225 dp below the final position and moves up to 0. setFillAfter keeps the end
            // position.
            TranslateAnimation mode_animation = new TranslateAnimation(
                    Animation.ABSOLUTE,0, Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, AppHelper.dpToPx(225),
                    Animation.ABSOLUTE, 0
            );//模式选择布局从下方移入
            mode_animation.setFillAfter(true);
            mode_animation.setDuration(300);

            modeSelectLayout.setVisibility(View.VISIBLE);//可见
            modeSelectLayout.setAnimation(mode_animation);//将移动动画应用于模式选择布局
            indexLayout.setAnimation(alphaAnimation);//将渐显动画应用于主界面布局
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes through the overridden finish instead of calling super.onBackPressed.
        finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }


}
