/*
 * A two-option toggle with a red dot. Tapping the left or right label restyles both labels and
 * reports 0 or 1 to a SwithListener. EventBus events can show or hide the dot, or select the right
 * side. It registers with the default EventBus in the constructor, and again on attach if not
 * registered, and unregisters on detach. The selection styling exists twice, in onClick and in
 * swithOpsition, and the two copies must be kept matching.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
import com.pelrador.app.dhertool.util.AppHelper;

import de.greenrobot.event.EventBus;

public class DHCommunitySwithView extends RelativeLayout implements View.OnClickListener {


    private TextView leftTv;
    private TextView rightTv;
    private SwithListener swithListener;
    private View redView;


    public DHCommunitySwithView(Context context) {
        this(context, null, 0);
    }

    public DHCommunitySwithView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCommunitySwithView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();

    }

    private void initData() {
        setGravity(17);
        // The inflated layout is added as the only child, and both labels send their clicks to
        // onClick.
        View swithView = AppHelper.inflateLayout(R.layout.dh_community_swith_view);
        leftTv = (TextView) swithView.findViewById(R.id.dh_swith_left_tv);
        rightTv = (TextView) swithView.findViewById(R.id.dh_swith_right_tv);
        redView = swithView.findViewById(R.id.dh_swith__red_point);
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        addView(swithView);
        // Registering here means events can arrive before the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids a second registration while the constructor's registration is still
        // active, since EventBus treats registering twice as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Because this unregisters, onAttachedToWindow registers again if the view is reattached.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // The listener is told first. Then the two labels swap their filled and outline
        // backgrounds and text colours.
        switch (v.getId()) {
            case R.id.dh_swith_left_tv:
                if (swithListener != null) {
                    swithListener.setOnSwithListener(0);
                }
                leftTv.setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_fill_left_bg);
                leftTv.setTextColor(AppHelper.getColor2(R.color.dh_title_bg_color));


                rightTv.setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_right_bg);
                rightTv.setTextColor(AppHelper.getColor2(R.color.dh_b1));
                break;
            case R.id.dh_swith_right_tv:
                if (swithListener != null) {
                    swithListener.setOnSwithListener(1);
                }
                leftTv.setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_left_bg);
                leftTv.setTextColor(AppHelper.getColor2(R.color.dh_b1));


                rightTv.setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_fill_right_bg);
                rightTv.setTextColor(AppHelper.getColor2(R.color.dh_title_bg_color));
                break;
        }
    }

    public void setOnSwithListener(SwithListener swithListener) {
        this.swithListener = swithListener;
    }

    /**切换开关的方法*/
    public void swithOpsition(int opsition){
        if (opsition==0){
            leftTv.setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_fill_left_bg);
            leftTv.setTextColor(AppHelper.getColor2(R.color.dh_title_bg_color));
            rightTv.setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_right_bg);
            rightTv.setTextColor(AppHelper.getColor2(R.color.dh_b1));
        }else{
            leftTv.setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_left_bg);
            leftTv.setTextColor(AppHelper.getColor2(R.color.dh_b1));
            rightTv.setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_fill_right_bg);
            rightTv.setTextColor(AppHelper.getColor2(R.color.dh_title_bg_color));
        }
    }

    /***直接显示红点*/
    public void showRedPosition(boolean isShow){
        // INVISIBLE rather than GONE, so the dot keeps its space in the layout.
        if (redView!=null){
            if (isShow){
                redView.setVisibility(VISIBLE);
            }else{
                redView.setVisibility(INVISIBLE);
            }
        }
    }

    /***
     * eventbus 方法更改view显示隐藏
     */
    public void onEventMainThread(DHEventBusCode aBoolean) {
        // Code 6 shows the dot, 5 hides it, and 1 selects the right side without a listener call;
        // other codes are ignored. greenrobot EventBus calls this method on the main thread
        // because of its name.
        if (aBoolean.getCode()==6){
            showRedPosition(true);
        }
        if (aBoolean.getCode()==5){
            showRedPosition(false);
        }
        if (aBoolean.getCode()==1){
            swithOpsition(1);
        }
    }


    /**
     * Receives 0 for a left tap and 1 for a right tap.
     */
    public interface SwithListener {

        void setOnSwithListener(int swithOpsition);
    }
}
