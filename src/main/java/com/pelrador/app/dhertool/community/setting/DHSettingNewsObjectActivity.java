/*
 * Lets the user pick which group of users may send one kind of community notice, shown as three
 * rows with a check mark on the current choice. init reads the notice type and current choice from
 * the launching intent under "ObjectTyple" and "attendTyple", then swithAttendObject marks that
 * row. Tapping a row sends that row's state value through setMessagePermission, which picks the
 * praise, comment or fans request by type 11, 12 or 13. On success it moves the check mark,
 * returns both values to the caller with RESULT_OK and closes; on error the response goes to
 * DHCommunityUtils.checkCode and the screen stays open.
 */
package com.pelrador.app.dhertool.community.setting;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.util.AppHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DHSettingNewsObjectActivity extends DHBaseActivity implements View.OnClickListener {
    @ViewInject(R.id.news_object_me_attend)
    private View objectMeAttend;
    @ViewInject(R.id.news_object_attend_me)
    private View objecAttendMe;
    @ViewInject(R.id.news_object_all)
    private View objecAll;
    @ViewInject(R.id.ib_title_bar_left)
    private ImageButton bar_left;
    @ViewInject(R.id.ib_title_bar_right)
    private ImageButton bar_right;
    @ViewInject(R.id.tv_title_bar_title)
    private TextView bar_title;
    @ViewInject(R.id.news_object_me_attend_complete)
    private View meAttendComplete;
    @ViewInject(R.id.news_object_attend_me_complete)
    private View attendMeComplete;
    @ViewInject(R.id.news_object_all_complete)
    private View allComplete;
    /**
     * State values sent to the server and handed back under "attendTyple": 1 for the me_attend
     * row, 0 for the attend_me row, 2 for the all row; onClick and swithAttendObject both key on
     * these fields.
     */
    private int meAttendState = 1;
    private int closeSate = 0;
    private int alldState = 2;
    private int attendTyple;
    private int praiseTyple = 11;
    private int commentTyple = 12;
    private int fansTyple = 13;
    /**
     * Notice type from the intent; it is -1 when the extra is absent, which matches no case in
     * setMessagePermission, so tapping a row then sends nothing.
     */
    private int type;
    DHCommunityUtils communityUtils;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_setting_news_object);
        // Fills the @ViewInject fields from the layout just set, so it has to follow
        // setContentView.
        ViewUtils.inject(this);
    }

    @Override
    protected void init() {
        objecAttendMe.setOnClickListener(this);
        objectMeAttend.setOnClickListener(this);
        objecAttendMe.setOnClickListener(this);
        bar_left.setVisibility(View.VISIBLE);
        bar_left.setOnClickListener(this);
        objecAll.setOnClickListener(this);
        type = getIntent().getIntExtra("ObjectTyple", -1);
        // Defaults to 0 when absent, which marks the attend_me row.
        attendTyple = getIntent().getIntExtra("attendTyple", 0);
        swithAttendObject(attendTyple);
        communityUtils = new DHCommunityUtils(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_object_all:
                setMessagePermission(type, alldState);
                break;
            case R.id.news_object_me_attend:
                setMessagePermission(type, meAttendState);
                break;
            case R.id.news_object_attend_me:
                setMessagePermission(type, closeSate);
                break;
            case R.id.ib_title_bar_left:
                finish();
                break;
        }
    }

    /**
     * Shows one of the three check marks for the given state, e.g. 2 shows only allComplete; a
     * value other than 0, 1 or 2 leaves all three as they were.
     */
    public void swithAttendObject(int state) {
        if (state == meAttendState) {
            this.allComplete.setVisibility(View.INVISIBLE);
            this.attendMeComplete.setVisibility(View.INVISIBLE);
            meAttendComplete.setVisibility(View.VISIBLE);
        } else if (state == closeSate) {
            this.allComplete.setVisibility(View.INVISIBLE);
            this.attendMeComplete.setVisibility(View.VISIBLE);
            meAttendComplete.setVisibility(View.INVISIBLE);
        } else if (state == alldState) {
            this.allComplete.setVisibility(View.VISIBLE);
            this.attendMeComplete.setVisibility(View.INVISIBLE);
            meAttendComplete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The result intent is built before the request so each success callback can return it
     * unchanged.
     */
    public void setMessagePermission(int type, int state) {
        Intent intent = new Intent();
        intent.putExtra("ObjectTyple", type);
        intent.putExtra("attendTyple", state);
        switch (type) {
            case 11:
                DHCommunityAPIManger.getInstance(AppHelper.getContext()).setMessagePermissionPraise(state, new ResultCallback() {
                    @Override
                    public void finish(Object o) {
                        // The check mark moves only once the server has accepted the value.
                        swithAttendObject(state);
                        // setResult comes before finish so the caller receives RESULT_OK with both
                        // extras.
                        setResult(RESULT_OK, intent);
                        DHSettingNewsObjectActivity.this.finish();

                    }

                    @Override
                    public void error(Object o) {
                        // The error goes to checkCode; the activity stays open and the check mark
                        // still shows the previous choice, so the user can tap again.
                        communityUtils.checkCode(o);

                    }
                });
                break;
            case 12:
                DHCommunityAPIManger.getInstance(AppHelper.getContext()).setMessagePermissionComment(state, new ResultCallback() {
                    @Override
                    public void finish(Object o) {
                        swithAttendObject(state);
                        setResult(RESULT_OK, intent);
                        DHSettingNewsObjectActivity.this.finish();

                    }

                    @Override
                    public void error(Object o) {
                        communityUtils.checkCode(o);
                    }
                });
                break;
            case 13:
                DHCommunityAPIManger.getInstance(AppHelper.getContext()).setMessagePermissionFans(state, new ResultCallback() {
                    @Override
                    public void finish(Object o) {
                        swithAttendObject(state);
                        setResult(RESULT_OK, intent);
                        DHSettingNewsObjectActivity.this.finish();


                    }

                    @Override
                    public void error(Object o) {
                        communityUtils.checkCode(o);
                    }
                });
                break;
        }
    }


}
