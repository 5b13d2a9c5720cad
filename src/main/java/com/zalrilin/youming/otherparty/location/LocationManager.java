/*
 * Wraps the platform location service. start hands the newest last known fix to the callback, then
 * subscribes one listener to every enabled provider. Each fix is copied into a BDLocation that
 * carries only latitude and longitude. init must set the callback first, or fixes are dropped.
 * stop and pause do the same thing: they remove the listener from all providers.
 */
package com.zalrilin.youming.otherparty.location;

import android.content.Context;
import android.location.LocationListener;
import android.os.Bundle;

import com.baidu.location.BDLocation;

/**
 * 定位：用系统定位服务（网络和 GPS），每次定位结果以 BDLocation 交给回调
 */
public class LocationManager {

	public interface Location {
		public void callback(BDLocation location);
	}

	/**
	 * The minimum time between updates, in milliseconds; the distance argument of 0 lets any
	 * movement through.
	 */
	private static final long MIN_TIME = 5000L;

	private final android.location.LocationManager mService;
	private Location mCallback;

	private final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(android.location.Location location) {
			deliver(location);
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
	};

	public LocationManager(Context context) {
		mService = (android.location.LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void init(Location callback) {
		mCallback = callback;
	}

	/**
	 * 开始定位：先交出已知的最近位置，再监听所有已开启的定位源
	 */
	public void start() {
		try {
			android.location.Location last = null;
			for (String provider : mService.getProviders(true)) {
				android.location.Location l = mService.getLastKnownLocation(provider);
				// Keeps the fix with the largest getTime, so the newest one across providers wins.
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
				mService.requestLocationUpdates(provider, MIN_TIME, 0, mListener);
			}
			if (last != null) {
				deliver(last);
			}
		} catch (SecurityException e) {
			// 没有定位权限
			e.printStackTrace();
		}
	}

	public void stop() {
		mService.removeUpdates(mListener);
	}

	public void pause() {
		mService.removeUpdates(mListener);
	}

	private void deliver(android.location.Location location) {
		// A fix that arrives before init is dropped, not queued.
		if (mCallback != null) {
			BDLocation bdLocation = new BDLocation();
			bdLocation.setLatitude(location.getLatitude());
			bdLocation.setLongitude(location.getLongitude());
			mCallback.callback(bdLocation);
		}
	}
}
