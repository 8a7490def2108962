// Stand-in for Baidu's map SDK: great-circle distance.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
	/** 两点间的球面距离（米，haversine） */
	public static double getDistance(LatLng a, LatLng b) {
		double la = Math.toRadians(a.latitude), lb = Math.toRadians(b.latitude);
		double h = Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb)
				* Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
		return 2 * 6378137 * Math.asin(Math.sqrt(h));
	}
}
