/*
 * Turns YunBa push broadcasts into system notifications. A received message that contains "mid" is
 * parsed as JSON, its detail is fetched through DHMessageManager, and the notification reads
 * "@nick content". Other non-blank text is shown as it stands. In both cases report posts the
 * notification and then reports the topic back to YunBa; presence broadcasts are only logged.
 */
package com.pelrador.app.dhertool.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.DHCommunityNewsIndexActivity;
import com.pelrador.app.dhertool.community.bean.DHMessageBean;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;

import io.yunba.android.manager.YunBaManager;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 负责处理 云巴 发出的通知
 */
public class DHMessageYunBaReceiver extends BroadcastReceiver {

	private static final String REPORT_MSG_SHOW_NOTIFICARION = "1000";
	private static final String REPORT_MSG_SHOW_NOTIFICARION_FAILED = "1001";

	/**
	 * Kept from the latest onReceive call because report needs it, and report may run later from
	 * the detail callback.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		if (YunBaManager.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
			String topic = intent.getStringExtra(YunBaManager.MQTT_TOPIC);
			String msg = intent.getStringExtra(YunBaManager.MQTT_MSG);

			if (MiscUtils.isBlank(msg))
				return;
			else {
				// This is a plain substring test, so any text containing "mid", even "midday",
				// takes the JSON route. Text that then fails to parse is dropped after its stack
				// trace is printed.
				if (msg.contains("mid")) {
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(msg);
						String title = jsonObject.optString("message");
						// optInt gives 0 when mid is missing or not a number, and the detail
						// request then asks for message 0.
						final int messageId = jsonObject.optInt("mid");
						final String finalTopic = topic;
						DHMessageManager.getInstance().getDetail(messageId, new ResultCallback() {
							@Override
							public void finish(Object data) {
								DHMessageBean.DHMessage message = (DHMessageBean.DHMessage) data;
								processData(finalTopic, message);
							}

							@Override
							public void error(Object data)
							{

							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					processData(topic, msg);
				}
			}

		} else if (YunBaManager.PRESENCE_RECEIVED_ACTION.equals(intent.getAction())){
			String topic = intent.getStringExtra(YunBaManager.MQTT_TOPIC);
			String message = intent.getStringExtra(YunBaManager.MQTT_MSG);

			StringBuilder showMsg  = new StringBuilder();
			showMsg.append("Received message presence: ").append(YunBaManager.MQTT_TOPIC)
					.append(" = ").append(topic).append(" ").append(YunBaManager.MQTT_MSG).append(" = ").append(message);

			Log.d("DemoReceiver", showMsg.toString());
		}
	}

	/**
	 * Returns true only when the notification was posted. Any exception inside is swallowed and
	 * yields false.
	 */
	public boolean showNotifation(Context context, int mid, String content, int type) {

		boolean isShow = false;
		try {
			// 创建声音Uri
			Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

			// create builder
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle((CharSequence) AppHelper.getString(R.string.app_name))
					.setContentText((CharSequence) content).setSound(soundUri)
					//震动
					.setVibrate(new long[] {500, 500, 500}).setAutoCancel(true);

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// A random id per notification keeps later notifications from replacing earlier ones,
			// except in the rare case of a collision.
			Random random = new Random();
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);

			// Types 1 to 3, and any type other than 4, put 2 into the extra; only type 4 puts 3.
			if (type == 1 ||type == 2 ||type == 3)
			{
				intent.setClass(context, DHCommunityNewsIndexActivity.class);
				intent.putExtra("", 2);
			}
			else if (type == 4)
			{
				intent.setClass(context, DHCommunityNewsIndexActivity.class);
				intent.putExtra("", 3);
			}
			else
			{
				intent.setClass(context, DHCommunityNewsIndexActivity.class);
				intent.putExtra("", 2);
			}


			// NEW_TASK is required to start an activity from a receiver's context, which is not an
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

			builder.build().flags = Notification.FLAG_ONGOING_EVENT;
			// Request code 0, together with the same action, category and class, makes every
			// notification share one PendingIntent. FLAG_UPDATE_CURRENT replaces its extras, so
			// tapping an older notification uses the newest extra.
			builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT));

			// notify nm
			nm.notify(random.nextInt(), builder.build());
			isShow = true;
		} catch (Exception e) {
			// 通知失败时返回 false
		}

		return isShow;
	}

	public static boolean isEmpty(String str) {
		if (str == null || str.length() == 0
				|| str.trim().length() == 0)
			return true;
		return false;
	}

	/**
	 * The topic is reported whether or not the notification was shown, because the result of
	 * showNotifation is ignored.
	 */
	public void report(String topic, int mid, String content, int type) {
		showNotifation(context, mid, content, type);

		YunBaManager.report(context, "", topic);
	}

	/***
	 *
	 * @param message 消息内容
	 */
	public void processData(String topic, DHMessageBean.DHMessage message) {
		// The local named mid holds the message type and is passed as the notification type, while
		// ext.articleId fills the mid parameter. Nick "n" with content "hi" gives "@n hi", and
		// message.ext must not be null.
		int mid = message.type;
		String nick = message.nick;
		String content = message.content;

		String mess = "@"+ nick +" "+ content;

		report(topic, message.ext.articleId, mess, mid);
	}

	public void processData(String topic, String message) {
		// Raw text goes out with mid 0 and type 6, which falls into the last branch of
		// showNotifation.
		report(topic, 0, message, 6);
	}

}
