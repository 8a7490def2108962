/*
 * Tests the nearby-map tab and its item panel. The device location is set through the shadow
 * LocationManager, and map taps are turned into screen pixels with a Web Mercator projection at
 * zoom 15 around the last location set. A tap on a marker opens an AcDialog; its fields and the
 * intent it starts are then checked. The last test builds the panel by hand to check price and
 * type handling.
 */
package com.evrelin.client.home.fragment;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrelin.base.vo.AcBean;
import com.evrelin.client.TestSupport;
import com.evrelin.client.baiduMap.dialog.AcDialog;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.AcDetailsActivity;
import com.evrelin.client.other.ContentDetailsActivity;
import com.example.kumi.R;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NearFragmentTest extends TestSupport {

	/**
	 * LNG1 is the first item's longitude; LAT2 and LNG2 place the second item.
	 */
	private static final double LAT = 39.915, LNG1 = 116.408698, LAT2 = 39.923019, LNG2 = 116.392591;
	private HomeActivity a;
	private double cLat, cLng;

	@After
	public void restoreFix() {
		// Tests change AppData.mLatLng through the location button, so it is set back to a fixed
		// value after each one.
		AppData.mLatLng = new LatLng(39.915, 116.404);
	}

	/**
	 * Also records the position as the map centre that tap projects from.
	 */
	private void fix(double lat, double lng) {
		Location l = new Location(GPS_PROVIDER);
		l.setLatitude(cLat = lat);
		l.setLongitude(cLng = lng);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(GPS_PROVIDER, l);
	}

	private void openTab(double lng) {
		fix(LAT, lng);
		a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		a.findViewById(R.id.activity_main_near).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Markers exist only after the nearby reply has arrived, so this polls by tapping the
		// first item's spot until a panel opens.
		waitFor(() -> tap(LAT, LNG1, 0) != null);
	}

	/**
	 * Mercator y scaled to a world one unit wide, negated so that higher latitudes give smaller
	 * screen y.
	 */
	private static double y(double lat) {
		double s = Math.sin(Math.toRadians(lat));
		return -Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	/** Taps dx px right of the point; returns the panel if the tap opened it. */
	private Dialog tap(double lat, double lng, int dx) {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null) d.dismiss();
		View v = a.findViewById(R.id.bmapView);
		// At zoom 15 the world is 256·2^15 = 8388608 px wide.
		double w = 256 * Math.pow(2, 15);
		// For example, LNG1 with centre 116.405 is 0.003698/360·8388608 ≈ 86 px right of centre.
		float x = (float) (v.getWidth() / 2.0 + (lng - cLng) / 360 * w) + dx;
		float y = (float) (v.getHeight() / 2.0 + (y(lat) - y(cLat)) * w);
		for (int act : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, x, y, 0));
		d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private void opens(Dialog d, Class<?> cls, String id) {
		d.findViewById(R.id.acNode).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		assertEquals(id, i.getStringExtra("id"));
	}

	@Test
	public void nearTabShowsTappedItemAndOpensIt() {
		openTab(116.405);
		assertEquals(116.405, AppData.mLatLng.longitude, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("儿童剧《小红帽》 东城区东直门南大街国话剧场 <315m 80.00 120.00 42",
				String.join(" ", text(d, R.id.tv_title), text(d, R.id.tv_content), text(d, R.id.tv_range),
						text(d, R.id.tv_new_price), text(d, R.id.tv_old_price), text(d, R.id.tv_like)));
		opens(d, AcDetailsActivity.class, "1");
	}

	@Test
	public void pressedMarkerAndCachedDistanceAndLocateButton() {
		openTab(116.405);
		// the pressed icon is 40px wide, the normal one 32px
		assertNotNull(tap(LAT, LNG1, 18));
		assertEquals("木偶剧《三只小猪》", text(tap(LAT2, LNG2, 0), R.id.tv_title));
		// Tapping the second marker pressed it and released the first.
		assertNull(tap(LAT, LNG1, 18));
		assertNotNull(tap(LAT2, LNG2, 18));

		View locate = a.findViewById(R.id.activity_near_location_img);
		fix(LAT, 116.4017);
		locate.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(locate.isEnabled());
		assertEquals(116.4017, AppData.mLatLng.longitude, 0);
		// While the new request runs, the distance still comes from the previous reply: 0.003698°
		// of longitude at this latitude is about 315 m.
		assertEquals("<315m", text(tap(LAT, LNG1, 0), R.id.tv_range));
		waitFor(locate::isEnabled);
		// the new reply's markers replace the old ones
		assertEquals(24, ((List<?>) ReflectionHelpers.getField(((MapView) a.findViewById(R.id.bmapView)).getMap(), "markers")).size());
		// After the new reply, the distance is measured from 116.4017: 0.006998° of longitude is
		// about 597 m.
		assertEquals("<597m", text(tap(LAT, LNG1, 0), R.id.tv_range));

		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		locate.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With no active network, the button is enabled again at once instead of waiting for a
		// reply.
		assertTrue(locate.isEnabled());
		assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void panelPricesAndTypes() {
		a = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AcDialog d = new AcDialog(a);
		// A price of '0.00' is shown as free with the old price hidden, and type '2' opens
		// ContentDetailsActivity.
		d.setAcBean(new Gson().fromJson("{id:11,type:'2',price:'0.00'}", AcBean.class));
		d.show();
		assertEquals("免费", text(d, R.id.tv_new_price));
		assertEquals(View.GONE, d.findViewById(R.id.tv_old_price).getVisibility());
		opens(d, ContentDetailsActivity.class, "11");

		// A blank price hides the new price, and the old price is then shown struck through.
		d.setAcBean(new Gson().fromJson("{price:' ',old_price:'9.00'}", AcBean.class));
		d.show();
		assertEquals(View.GONE, d.findViewById(R.id.tv_new_price).getVisibility());
		TextView old = d.findViewById(R.id.tv_old_price);
		assertEquals(View.VISIBLE, old.getVisibility());
		assertTrue((old.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
	}
}
