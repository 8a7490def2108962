// Stand-in for Baidu's location SDK: one fix, read from an Android Location (coordinates unchanged).
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location location;

	BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	/** 精度半径（米） */
	public float getRadius() {
		return location.getAccuracy();
	}
}
