/*
 * Builds a full-width popup whose content first shows only a change-background button. Tapping
 * that button reveals the take-photo and pick-photo buttons, whose clicks go to the listener
 * passed in by the caller. Cancel, or any touch released above the button panel, dismisses the
 * window. Each showAtLocation resets the panel to its first step and slides the content up from
 * below the screen.
 */
package com.pelrador.app.dhertool.community.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;

/**
 * Description:弹出框
 */
public class SelectPicPopupWindow extends PopupWindow {

    private Button btn_take_photo, btn_pick_photo;
    private Button btn_cancel;
    View mMenuView;
    View cameraAndPhotoView;
    Button btn_change;
    private static final int ANIM_DURATION_VIEWPAGE = 500;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout params are ignored; the popup's size
        // comes from setWidth and setHeight below.
        mMenuView = inflater.inflate(R.layout.dh_community_homepag_popup_window, null);
        btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
        cameraAndPhotoView = mMenuView.findViewById(R.id.pop_layout);
        btn_change = (Button) mMenuView.findViewById(R.id.btn_change_bg);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        // 取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });
        // Only hides itself and reveals pop_layout; startIntroAnimation undoes this on the next
        // show.
        btn_change.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cameraAndPhotoView.setVisibility(View.VISIBLE);
                btn_change.setVisibility(View.GONE);
            }
        });
        // 设置按钮监听
        btn_pick_photo.setOnClickListener(itemsOnClick);
        btn_take_photo.setOnClickListener(itemsOnClick);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.main_menu_animstyle);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured in the coordinates of pop_layout's parent and y in
                // mMenuView's, so a release above the panel counts as outside when pop_layout is a
                // direct child of the root.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every touch on the root, including touches inside the panel area that
                // no child handled.
                return true;
            }
        });

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // showAsDropDown is not overridden, so only this entry point resets the panel and plays
        // the slide.
        startIntroAnimation();

    }

    /**
     * Resetting visibility here means a popup reopened after the options were revealed starts
     * again with only the change button.
     */
    private void startIntroAnimation() {
        btn_change.setVisibility(View.VISIBLE);
        cameraAndPhotoView.setVisibility(View.INVISIBLE);

        // Starting one screen height down puts the content off-screen; it then moves up to 0 over
        // 500 ms.
        mMenuView.setTranslationY(ScreenUtils.getScreenHeight(AppHelper.getContext()));
        mMenuView.animate()
                .translationY(0)
                .setDuration(ANIM_DURATION_VIEWPAGE)
                .start();
    }

}
