/*
 * Shows a small floating menu of praise, comment, copy and report actions, centered across the
 * screen and placed just above a tapped view, and passes the chosen action to a listener together
 * with the list positions the menu was opened for. The constructor inflates the layout and routes
 * every button to this popup's onClick. showAtWindown stores groupPosition, childPosition and
 * isReply and then shows the menu; onClick dismisses it and reports those stored values, so each
 * showAtWindown call must come before the click it belongs to. setItemOnClickListener must be
 * called before any button is tapped, because onClick calls the listener without checking it.
 */
package com.pelrador.app.dhertool.community.comment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.AppHelper;

public class TitlePopup extends PopupWindow implements View.OnClickListener {
    private TextView comment_dialog_praise_tv, comment_dialog_comment_tv,
            comment_dialog_copy_tv, comment_dialog_report_tv;
    /**
     * Filled by getLocationOnScreen with the anchor's screen x at index 0 and y at index 1, and
     * reused on every show.
     */
    private final int[] mLocation = new int[2];
    private int mScreenWidth;
    private int mScreenHeight;
    private int groupPosition;
    private int childPosition;
    private OnItemOnClickListener mItemOnClickListener;
    private boolean isReply;

    public TitlePopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TitlePopup(Context context, int width, int height) {
        this.setFocusable(false);// 设置PopupWindow不可获得焦点
        this.setTouchable(true);// 设置PopupWindow可触摸
        this.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        // The screen size is read once here, so the centering in showAtWindown uses the width
        // measured when the popup was built.
        mScreenWidth = ScreenUtils.getScreenWidth(AppHelper.getContext());
        mScreenHeight = ScreenUtils.getScreenHeight(AppHelper.getContext());
        this.setWidth(width);
        this.setHeight(height);
        // PopupWindow needs a non-null background for outside touches and the back key to dismiss
        // it on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        View view = AppHelper.inflateLayout(R.layout.dh_community_comment_title_popup);
        view.setFocusableInTouchMode(true);
        this.setContentView(view);
        // 初始化控件
        initUI();
        // 设置按钮监听
        populateActions();
    }

    private void initUI() {
        comment_dialog_praise_tv = (TextView) getContentView().findViewById(R.id.dh_communitye_comment_dialog_praise);
        comment_dialog_comment_tv = (TextView) getContentView().findViewById(R.id.dh_communitye_comment_dialog_comment);
        comment_dialog_copy_tv = (TextView) getContentView().findViewById(R.id.dh_communitye_comment_dialog_copy);
        comment_dialog_report_tv = (TextView) getContentView().findViewById(R.id.dh_communitye_comment_dialog_report);
    }

    /**
     * isReport decides whether the report entry is visible. isReply is stored only so it can be
     * passed back with the delete callback.
     */
    public void showAtWindown(View mOnclickView, int groupPosition, int childPosition, boolean isReport, boolean isReply) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.isReply = isReply;
        mOnclickView.getLocationOnScreen(mLocation);
        // Half the screen width minus half the popup width, minus the anchor's x on screen: for
        // example 1080/2 - 400/2 - 0 = 340, passed as the x offset relative to the anchor.
        int location_x = mScreenWidth / 2 - this.getWidth() / 2 - mLocation[0];
        // The y offset moves the popup up by the anchor's height plus its own height, so its
        // bottom edge meets the anchor's top edge instead of dropping below it; for example, an
        // anchor 60 high and a popup 120 high give an offset of -180.
        comment_dialog_report_tv.setVisibility(isReport ? View.VISIBLE : View.GONE);
        // 向上展示
        this.showAsDropDown(mOnclickView, location_x, -(mOnclickView.getHeight() + this.getHeight()));
    }

    private void populateActions() {
        comment_dialog_praise_tv.setOnClickListener(this);
        comment_dialog_comment_tv.setOnClickListener(this);
        comment_dialog_copy_tv.setOnClickListener(this);
        comment_dialog_report_tv.setOnClickListener(this);
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the menu for every entry, before the listener runs.
        if (isShowing()) dismiss();
        switch (v.getId()) {
            case R.id.dh_communitye_comment_dialog_praise:
                mItemOnClickListener.onItemPraiseClick(groupPosition, childPosition);
                break;
            case R.id.dh_communitye_comment_dialog_comment:
                mItemOnClickListener.onItemCommentClick(groupPosition, childPosition);
                break;
            case R.id.dh_communitye_comment_dialog_copy:
                mItemOnClickListener.onItemCopyClick(groupPosition, childPosition);
                break;
            // The report entry goes through onItemDeleteClick, the only callback that also
            // receives isReply.
            case R.id.dh_communitye_comment_dialog_report:
                mItemOnClickListener.onItemDeleteClick(groupPosition, childPosition, isReply);
                break;
        }
    }

    /**
     * Every callback receives the positions stored by the latest showAtWindown call.
     */
    public interface OnItemOnClickListener {
        void onItemPraiseClick(int groupPosition, int childPosition);

        void onItemCommentClick(int groupPosition, int childPosition);

        void onItemCopyClick(int groupPosition, int childPosition);

        void onItemDeleteClick(int groupPosition, int childPosition, boolean isReply);
    }
}
