// Stand-in for Baidu's location SDK: fixes from Android's LocationManager, handed to the registered listeners.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final LocationListener updates = new LocationListener() {
		public void onLocationChanged(Location location) {
			hand(location);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onProviderDisabled(String provider) {
		}
	};
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		for (String p : providers()) {
			manager.requestLocationUpdates(p, 1000, 0, updates, Looper.getMainLooper());
		}
		requestLocation();
	}

	/** 稍后（主线程）交出最新的已知位置（如有），与真实定位一样异步 */
	public void requestLocation() {
		Location last = null;
		for (String p : providers()) {
			Location l = manager.getLastKnownLocation(p);
			if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
		}
		final Location fix = last;
		if (fix != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				hand(fix);
			}
		});
	}

	public void stop() {
		manager.removeUpdates(updates);
		started = false;
	}

	private List<String> providers() {
		List<String> all = manager.getAllProviders(), use = new ArrayList<String>();
		if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) use.add(LocationManager.GPS_PROVIDER);
		if (all.contains(LocationManager.NETWORK_PROVIDER)) use.add(LocationManager.NETWORK_PROVIDER);
		return use;
	}

	private void hand(Location location) {
		BDLocation l = new BDLocation(location);
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(l);
		}
	}
}
