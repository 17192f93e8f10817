/*
 * Queries the server for a message count while the user is logged in, passing the stored push
 * message id, and posts the count on the default EventBus. Each start command runs one query
 * through isNewsMessage. Bound clients can reach the service instance directly through
 * PollingBinder.
 */
package com.pelrador.app.dhertool.community.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.bean.DHEventBusMessageCode;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

public class DHPollingNewsService extends Service {
	private boolean isStarPoll=true;
	/**
	 * One event object is reused: each result overwrites its code before it is posted, so
	 * subscribers receive the same instance every time.
	 */
	DHEventBusMessageCode mDHEventBusMessageCode  = new DHEventBusMessageCode(0);
	
	public class PollingBinder extends Binder {
		public DHPollingNewsService getService() {
			return DHPollingNewsService.this; // 返回当前Service对象
		}
	}
	private final PollingBinder binder = new PollingBinder();

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
	}
	@Override
	public void onStart(Intent intent, int startId) {
		if(isStarPoll){
			isNewsMessage();
		}
	}
	public void isNewsMessage() {
		// Without a stored id, the query is sent with -1.
		int pushMessageId = PreferenceUtils.getInt(AppHelper.getContext(), "polling_message_newpushmessage_id", -1);
			// Logged-out users trigger no request and no event.
			if (UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
				DHCommunityAPIManger.getInstance(AppHelper.getContext()).getMessageCount(pushMessageId,new ResultCallback() {
					@Override
					public void finish(Object t) {
						// Only Integer results are posted; null or other result types, and all
						// errors, produce no event.
						if(t!=null&&t instanceof Integer){
							mDHEventBusMessageCode.setCode(((Integer)t).intValue());
							EventBus.getDefault().post(mDHEventBusMessageCode);
						}
					}
					@Override
					public void error(Object t) {
					}
				});
			}
	}
}
