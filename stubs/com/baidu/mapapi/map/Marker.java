// Stand-in for Baidu's map SDK: a marker on a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
	private final MapView view;
	private final LatLng position;
	BitmapDescriptor icon;

	Marker(MapView view, LatLng position, BitmapDescriptor icon) {
		this.view = view;
		this.position = position;
		this.icon = icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		view.invalidate();
	}

	public LatLng getPosition() {
		return position;
	}
}
