/*
 * Requests a location fix from the AMap library each time the service is started, and rebroadcasts
 * the address parts and coordinates of fixes that carry an address to the rest of the app.
 * onStartCommand prepares the shared LocationManagerProxy before handing the intent to
 * IntentService. The IntentService worker thread then calls onHandleIntent, which registers this
 * object as the location listener. Results arrive through onLocationChanged(AMapLocation); the
 * plain Android listener callbacks are left empty.
 */
package com.pelrador.app.dhertool.community.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class DHLocationServices extends IntentService implements AMapLocationListener {
	private LocationManagerProxy mLocationManagerProxy;

	public DHLocationServices() {
		super("locaion");
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
	}

	/**
	 * setLocationOption has to run before super.onStartCommand, because the superclass queues the
	 * intent for onHandleIntent, which dereferences mLocationManagerProxy.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		setLocationOption();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		mLocationManagerProxy.requestLocationData("lbs",-1, 15, this);
	}

	private void setLocationOption() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		mLocationManagerProxy.setGpsEnable(true);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes with a null getAddress() are dropped without any broadcast.
		if (location.getAddress() != null) {
			// Any receiver registered for this action gets the address strings and the two
			// coordinates as extras.
			Intent intent = new Intent();
			intent.setAction("com.pelrador.app.dhertool.locationRes");
			intent.putExtra("locationProvince", location.getProvince());
			intent.putExtra("locationCity", location.getCity());// 城市信息
			intent.putExtra("locationDistrict", location.getDistrict());// 区县信息
			intent.putExtra("locationCountry", location.getCountry());// 国家信息
			intent.putExtra("locationStreet", location.getStreet());// 街道信息
			// Coordinates are sent as integer micro-degrees: a longitude of 116.397128 becomes
			// 116397128, and the cast drops any further digits. The largest magnitude, 180
			// degrees, still fits in an int.
			intent.putExtra("Longitude", (int) (location.getLongitude() * 1E6));// 获取经度信息
			intent.putExtra("Latitude", (int) (location.getLatitude() * 1E6));// 获取纬度信息
			sendBroadcast(intent);
		}
	}
}
