// Stand-in for Baidu's map SDK: the state of one map (status, markers, my-location), drawn by its MapView.
package com.baidu.mapapi.map;

import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private LatLng center = new LatLng(0, 0);
	private float zoom = 12;
	final List<Marker> markers = new ArrayList<Marker>();
	OnMarkerClickListener markerClick;
	MyLocationData myLocation;
	boolean myLocationEnabled;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) center = update.target;
		if (update.zoom != null) zoom = update.zoom;
		view.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		// Applies the change at once, unlike the real map, which animates to the new status.
		setMapStatus(update);
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		// Only marker options are accepted here; other overlay options fail this cast, while the
		// real map draws them.
		MarkerOptions o = (MarkerOptions) options;
		Marker marker = new Marker(view, o.position, o.icon);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	/** 清除地图上的覆盖物 */
	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClick = listener;
	}

	/** 世界宽度（像素）：256 * 2^zoom */
	double worldPx() {
		return 256 * Math.pow(2, zoom);
	}

	/** Web 墨卡托投影，地图中心在视图中心 */
	PointF toScreen(LatLng p) {
		return new PointF((float) (view.getWidth() / 2.0 + (x(p) - x(center)) * worldPx()),
				(float) (view.getHeight() / 2.0 + (y(p) - y(center)) * worldPx()));
	}

	private static double x(LatLng p) {
		return (p.longitude + 180) / 360;
	}

	private static double y(LatLng p) {
		double s = Math.sin(Math.toRadians(p.latitude));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}
