/*
 * Provides a small popup of comment actions (praise, comment, copy and report) that appears beside
 * a comment row. showAtWindown records which group and child item it was opened for and whether
 * that item is a reply. It then shows or hides the report entry and drops the popup near the
 * anchor. A tap on any entry dismisses the popup and forwards the stored positions to the listener
 * from setItemOnClickListener, so that listener must be set before the popup is shown.
 */
package com.pelrador.app.dhertool.community.comment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenUtils;

public class DHCommentTitlePopup extends PopupWindow implements View.OnClickListener{

	/**
	 * Receives the anchor's on-screen x and y each time showAtWindown runs.
	 */
	private final int[] mLocation = new int[2];
	private int          mScreenWidth;
	private int          mScreenHeight;

	private TextView comment_dialog_praise_tv;
	private TextView comment_dialog_comment_tv;
	private TextView comment_dialog_copy_tv;
	private TextView comment_dialog_report_tv;
	private View     comment_dialog_report_tv_line;

	/**
	 * Captured by showAtWindown and read back in onClick, so callbacks always report the item from
	 * the most recent show.
	 */
	private int groupPosition;
	private int childPosition;
	private boolean isReply;

	public DHCommentTitlePopup( Context context)
	{
		this( context, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT );
	}

	public DHCommentTitlePopup( Context context, int width, int height)
	{
		// Focusable plus outside-touchable lets a tap outside the popup close it instead of
		// reaching the list underneath.
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);

		this.mScreenWidth = ScreenUtils.getScreenWidth(AppHelper.getContext());
		this.mScreenHeight = ScreenUtils.getScreenHeight(AppHelper.getContext());

		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		// The fixed height is what getHeight() returns in showAtWindown, so the vertical offsets
		// depend on it.
		setHeight(AppHelper.dpToPx(50));

		// A non-null background is what lets PopupWindow dismiss on outside touches and the back
		// key on older platform versions.
		setBackgroundDrawable(new BitmapDrawable());

		View view = AppHelper.inflateLayout(R.layout.dh_community_comment_title_popup);
		view.setFocusableInTouchMode(true);

		setContentView(view);

		// initUI must run first because populateActions attaches listeners to the views it looks
		// up.
		initUI();
		populateActions();
	}


	private void initUI() {
		comment_dialog_praise_tv = (TextView) getContentView().findViewById(R.id.dh_communitye_comment_dialog_praise);
		comment_dialog_comment_tv = (TextView) getContentView().findViewById(R.id.dh_communitye_comment_dialog_comment);
		comment_dialog_copy_tv = (TextView) getContentView().findViewById(R.id.dh_communitye_comment_dialog_copy);
		comment_dialog_report_tv = (TextView) getContentView().findViewById(R.id.dh_communitye_comment_dialog_report);
		comment_dialog_report_tv_line = (View) getContentView().findViewById(R.id.dh_communitye_comment_dialog_report_line);
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

	public void showAtWindown(View anchor, int groupPosition,int childPosition, boolean isReport, boolean isReply) {
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.isReply       = isReply;
		anchor.getLocationOnScreen(mLocation);

		final int xPos = mScreenWidth/2;

		// The report entry and its divider line are toggled together, so a hidden entry leaves no
		// stray separator.
		comment_dialog_report_tv.setVisibility(isReport?View.VISIBLE:View.GONE);
		comment_dialog_report_tv_line.setVisibility(!isReport?View.GONE:View.VISIBLE);
		// showAsDropDown puts the popup's top at the anchor's bottom plus yoff, so subtracting
		// anchor height plus popup height lifts it to sit just above the anchor. Non-replies drop
		// back by 12dp to overlap the anchor. For example, with an anchor of 120px, a popup of
		// 100px and 12dp equal to 24px, yoff is -196 and the popup's bottom lands 24px below the
		// anchor's top.
		if (!isReply)
			showAsDropDown(anchor, AppHelper.dpToPx(49), -(anchor.getHeight()+ getHeight() - AppHelper.dpToPx(12)));
		else
			showAsDropDown(anchor, AppHelper.dpToPx(49), -(anchor.getHeight()+ getHeight()));

	}

	/**
	 * 设置各个控件的点击监听
	 */
	private void populateActions() {
		comment_dialog_praise_tv.setOnClickListener(this);
		comment_dialog_comment_tv.setOnClickListener(this);
		comment_dialog_copy_tv.setOnClickListener(this);
		comment_dialog_report_tv.setOnClickListener(this);
	}

	/**
	 * 设置接口事件监听
	 * @param itemOnClickListener
	 */
	private OnItemOnClickListener mItemOnClickListener;
	/**
	 * Only one listener is kept, and a later call replaces the earlier one.
	 */
	public void setItemOnClickListener(OnItemOnClickListener itemOnClickListener) {
		this.mItemOnClickListener = itemOnClickListener;
	}
	@Override
	public void onClick(View view) {
		// The popup closes before the listener runs, so anything the callback opens is not covered
		// by it.
		if(isShowing()){
			dismiss();
		}
		switch(view.getId()){
			case R.id.dh_communitye_comment_dialog_praise:
				mItemOnClickListener.onItemPraiseClick(groupPosition,childPosition);
				break;
			case R.id.dh_communitye_comment_dialog_comment:
				mItemOnClickListener.onItemCommentClick(groupPosition,childPosition);
				break;
			case R.id.dh_communitye_comment_dialog_copy:
				mItemOnClickListener.onItemCopyClick(groupPosition,childPosition);
				break;
			// The report entry is routed to onItemDeleteClick, the only callback that also
			// receives isReply.
			case R.id.dh_communitye_comment_dialog_report:
				mItemOnClickListener.onItemDeleteClick(groupPosition,childPosition,isReply);
				break;
			default:
		}
	}


	/**
	 * 接口
	 */
	public static interface OnItemOnClickListener {
		/**
		 * Positions passed to every callback are the ones given to the last showAtWindown call.
		 */
		void onItemPraiseClick(int groupPosition, int childPosition);

		void onItemCommentClick(int groupPosition, int childPosition);

		void onItemCopyClick(int groupPosition, int childPosition);

		void onItemDeleteClick(int groupPosition, int childPosition, boolean isReply);
	}

}
