/*
 * Screen for message notification settings. It has a switch for accepting new-message pushes, kept
 * in preferences, and three rows (praise, comment, fans) whose permission values come from the
 * server. getMessagePermission loads the three values into datas and labels the rows. Tapping a
 * row opens DHSettingNewsObjectActivity with that row's type code and current value.
 * onActivityResult writes the returned value back into both the row label and datas.
 */
package com.pelrador.app.dhertool.community.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHSwithView;
import com.pelrador.app.dhertool.community.view.DHWhiteItemVIew;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class DHSettingNewsActivity extends DHBaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	// 标题栏
	@ViewInject(R.id.ib_title_bar_left)
	private ImageButton bar_left;
	@ViewInject(R.id.ib_title_bar_right)
	private ImageButton bar_right;
	@ViewInject(R.id.tv_title_bar_title)
	private TextView bar_title;

	@ViewInject(R.id.setting_news_accept_notifica)
	private DHSwithView newsNoti;

	@ViewInject(R.id.setting_news_priaise)
	DHWhiteItemVIew newsPriaise;
	@ViewInject(R.id.setting_news_comment)
	DHWhiteItemVIew newsComment;
	@ViewInject(R.id.setting_news_fans)
	DHWhiteItemVIew newsFans;
	DHCommunityUtils communityUtils;
	/**
	 * Server values in row order: index 0 is praise, 1 is comment and 2 is fans. The list stays
	 * null until the first successful load.
	 */
	List<Integer> datas; 

	private int praiseTyple=11;
	private int commentTyple=12;
	/**
	 * Type codes 11, 12 and 13 identify the row to the object screen and come back in its result
	 * under "ObjectTyple".
	 */
	private int fansTyple=13;
	
	@Override
	protected void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dh_setting_news);
		ViewUtils.inject(this);
	}

	@Override
	protected void init() {
		newsComment.setOnClickListener(this);
		newsFans.setOnClickListener(this);
		newsPriaise.setOnClickListener(this);
		bar_left.setVisibility(View.VISIBLE);
		bar_left.setOnClickListener(this);
		newsNoti.setOnCheckedChangeListener(this);

		bar_title.setText(R.string.DH_setting_news_notifica);
		// communityUtils has to exist before the request starts, because the error callback uses
		// it.
		communityUtils = new DHCommunityUtils(this);
		
		getMessagePermission();
		// The push switch defaults to on when nothing has been stored.
		boolean acceptMsgPush=PreferenceUtils.getBoolean(AppHelper.getContext(),
				"acceptNewMessagePush", true);
		newsNoti.setChecked(acceptMsgPush);
		
	}

	@Override
	public void onClick(View v) {
		// The intent is built for every click, but only the three row branches use it.
		Intent intent = new Intent(this, DHSettingNewsObjectActivity.class);
		switch (v.getId()) {
		case R.id.ib_title_bar_left:
			finish();
			break;
		case R.id.setting_news_priaise:
			intent.putExtra("ObjectTyple", praiseTyple);
			// The current value is passed only once datas holds at least three entries. A tap
			// before the load finishes, or after it failed, opens the screen without
			// "attendTyple".
			if(datas!=null&&datas.size()>2){
				intent.putExtra("attendTyple", datas.get(0));
			}
			startActivityForResult(intent,0);
			break;
		case R.id.setting_news_comment:
			intent.putExtra("ObjectTyple", commentTyple);
			if(datas!=null&&datas.size()>2){
				intent.putExtra("attendTyple", datas.get(1));
			}
			startActivityForResult(intent,0);
			break;
		case R.id.setting_news_fans:
			intent.putExtra("ObjectTyple", fansTyple);
			if(datas!=null&&datas.size()>2){
				intent.putExtra("attendTyple", datas.get(2));
			}
			startActivityForResult(intent,0);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the local preference changes here; nothing is sent to the server from this screen.
		PreferenceUtils.putBoolean(AppHelper.getContext(),
				"acceptNewMessagePush", isChecked);
	}
    private void getMessagePermission() {
		final Dialog dialog = DialogUtils.createLoadingDialog(this,
				AppHelper.getString(R.string.DH_community_homepage_settting_waiting), true);
		dialog.show();
		DHCommunityAPIManger.getInstance(AppHelper.getContext()).getMessagePermission(
				new ResultCallback() {
					@Override
					public void finish(Object t) {
						// The result is taken as a list of at least three integers in row order.
						// The loading dialog closes before the labels are set.
						datas=(List<Integer>) t;
						dialog.dismiss();
						setPermissionType(newsPriaise,datas.get(0));
						setPermissionType(newsComment,datas.get(1));
						setPermissionType(newsFans,datas.get(2));
					}

					@Override
					public void error(Object t) {
						// On failure, the error object goes to checkCode, datas stays null, and
						// the rows keep their layout text.
						communityUtils.checkCode(t);
						dialog.dismiss();
					}
				});
	}
    /**
     * Maps a server value to a row label: 0, 1 and 2 pick the close, me_attentd and all strings.
     * Any other value leaves the row's text unchanged.
     */
    final void setPermissionType(DHWhiteItemVIew item,int type){
    	switch (type) {
		case 0:
			item.setRightText(AppHelper.getString(R.string.DH_setting_news_object_close));
			break;
		case 1:
			item.setRightText(AppHelper.getString(R.string.DH_setting_news_object_me_attentd));
			break;
		case 2:
			item.setRightText(AppHelper.getString(R.string.DH_setting_news_object_all));
			break;

		default:
			break;
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only RESULT_OK results are applied; any other result code leaves the rows unchanged.
    	switch (resultCode) {
		case RESULT_OK:
			// Missing extras fall back to the praise row and value 0. For example, ObjectTyple 13
			// with attendTyple 2 stores 2 at index 2 and gives the fans row the all string.
			int ObjectTyple=data.getIntExtra("ObjectTyple", praiseTyple);
			int attendTyple=data.getIntExtra("attendTyple", 0);
			switch (ObjectTyple) {
			case 11:
				setPermissionType(newsPriaise,attendTyple);
				if(datas!=null&&datas.size()>2){
					// Updating datas keeps the value passed on the next tap in step with the
					// label.
					datas.set(0, attendTyple);
				}
				break;
			case 12:
				if(datas!=null&&datas.size()>2){
					datas.set(1, attendTyple);
				}
				setPermissionType(newsComment,attendTyple);
				break;
			case 13:
				if(datas!=null&&datas.size()>2){
					datas.set(2, attendTyple);
				}
				setPermissionType(newsFans,attendTyple);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
    }
}
