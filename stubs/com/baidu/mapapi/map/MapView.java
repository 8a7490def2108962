// Stand-in for Baidu's map SDK: a view that draws its BaiduMap on a plain background and reports taps on markers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 本替身不画缩放按钮 */
	public void showZoomControls(boolean show) {
	}

	// 没有后台渲染，生命周期无事可做
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEDE9E0);
		for (Marker m : map.markers) {
			icon(m).draw(canvas);
		}
		MyLocationData d = map.myLocation;
		if (map.myLocationEnabled && d != null) {
			PointF p = map.toScreen(new LatLng(d.latitude, d.longitude));
			// 精度圈半径：米 / 每像素米数
			double metresPerPx = 2 * Math.PI * 6378137 * Math.cos(Math.toRadians(d.latitude)) / map.worldPx();
			paint.setColor(0x331E90FF);
			canvas.drawCircle(p.x, p.y, (float) (d.accuracy / metresPerPx), paint);
			paint.setColor(0xFF1E90FF);
			canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Taps only hit markers; dragging and pinching do not move or zoom the map, unlike the
		// real view.
		if (event.getAction() == MotionEvent.ACTION_UP && map.markerClick != null) {
			// 后加的在上层，先判断
			for (int i = map.markers.size() - 1; i >= 0; i--) {
				if (icon(map.markers.get(i)).getBounds().contains((int) event.getX(), (int) event.getY())) {
					map.markerClick.onMarkerClick(map.markers.get(i));
					break;
				}
			}
		}
		return true;
	}

	/** 标记图标，以标记位置为中心 */
	private Drawable icon(Marker m) {
		Drawable d = getContext().getDrawable(m.icon.resId);
		PointF p = map.toScreen(m.getPosition());
		int w = d.getIntrinsicWidth() / 2, h = d.getIntrinsicHeight() / 2;
		d.setBounds((int) p.x - w, (int) p.y - h, (int) p.x + w, (int) p.y + h);
		return d;
	}
}
