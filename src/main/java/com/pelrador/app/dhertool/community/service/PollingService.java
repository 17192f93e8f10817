/*
 * For a logged-in user, compares the newest followed-article id from DHHomePageApi with the id
 * stored under "newArticalId". When the new id is higher, it posts DHEventBusCode(6) on the
 * default EventBus. isStarPoll acts as an in-flight guard: it is cleared when a request goes out
 * and set again in both callbacks, so start commands that arrive in between do nothing.
 */
package com.pelrador.app.dhertool.community.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.bean.DHEventBusCode;
import com.pelrador.app.dhertool.community.homepage.DHHomePageApi;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;

import de.greenrobot.event.EventBus;

public class PollingService extends Service {
	private DHHomePageApi dhHomePageApi = null;
	boolean isStarPoll=true;

	public class PollingBinder extends Binder {
		public PollingService getService() {
			return PollingService.this; // 返回当前Service对象
		}
	}
	private final PollingBinder binder = new PollingBinder();

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {
		// The API object is built here because onCreate runs before the first onStart that uses
		// it.
		dhHomePageApi = new DHHomePageApi(AppHelper.getContext());
	}
	@Override
	public void onStart(Intent intent, int startId) {
		if(isStarPoll){
			isNewsArtical();
		}
	}
	public void isNewsArtical() {
			if (UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
				isStarPoll=false;
				dhHomePageApi.getAttendNew(new ResultCallback() {
					@Override
					public void finish(Object t) {
						int lastId = PreferenceUtils.getInt(
								AppHelper.getContext(),
								"newArticalId", 0);
						int attentNewId=(Integer)t;
						// With a stored id of 40, a result of 42 posts the event and a result of
						// 40 does not. A missing preference counts as 0.
						if(attentNewId>lastId){
							EventBus.getDefault().post(new DHEventBusCode(6));
						}
						isStarPoll=true;
					}
					
					@Override
					public void error(Object t) {
						isStarPoll=true;
					}
				});
			}
	}
}
