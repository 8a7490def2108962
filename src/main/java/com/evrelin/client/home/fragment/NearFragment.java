/*
 * Shows the user's position on a Baidu map with one marker per nearby item returned by the server.
 * The LocationClient started in onActivityCreated delivers fixes to MyLocationListenner. The
 * listener moves the map, records the position in uLatLng and AppData.mLatLng, and sends a signed
 * request through NearController; initScreen then rebuilds the markers from the reply. A marker
 * click looks up its item by index in three parallel lists and shows it in an AcDialog. The locate
 * button is disabled in onClick and re-enabled by callBack.
 */
package com.evrelin.client.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.NearVO;
import com.evrelin.client.baiduMap.controller.NearController;
import com.evrelin.client.baiduMap.dialog.AcDialog;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.uitl.UtilMD5Encryption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the user's position on a Baidu map with one marker per nearby item; every location fix
 * sends a signed request whose result redraws the markers.
 */
public class NearFragment extends Fragment implements View.OnClickListener{

	// 定位相关
	private LocationClient mLocClient;

	/**
	 * Registered with the LocationClient in onActivityCreated; it reads controller, mMapView and
	 * mBaiduMap, which are only set there.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	// 定位图层显示方式
	private MyLocationConfiguration.LocationMode mCurrentMode;

	private View view;

	private MapView mMapView;
	
	//显示当前位置的图标
	private ImageView location_img;

	private BaiduMap mBaiduMap;

	private NearController controller;
	
	//当前位置
	private LatLng uLatLng;

	/**
	 * Holds only the four keys written in onReceiveLocation, so each request carries the latest
	 * fix.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	
	private AcDialog acDialog;
	
	private List<Marker> markList = new ArrayList<Marker>();
	
	private List<LatLng> latLngs = new ArrayList<LatLng>();
	
	/**
	 * Set from the last non-empty reply; an empty reply leaves the previous list here while
	 * markList and latLngs are emptied.
	 */
	private List<AcBean> acList;
	
	//显示方式
	BitmapDescriptor normal_bd = BitmapDescriptorFactory
			.fromResource(R.drawable.ac_location_normal);
	
	/**
	 * Icon for the selected marker; every other marker uses normal_bd.
	 */
	BitmapDescriptor press_bd = BitmapDescriptorFactory
			.fromResource(R.drawable.ac_location_press);

	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept because the view lookups happen later, in onActivityCreated.
		view = inflater.inflate(R.layout.activity_near, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before mLocClient.start, because the very first fix already calls
		// controller.getData.
		controller = new NearController(this);
		// The host activity must be a HomeActivity, or this cast fails.
		acDialog = new AcDialog((HomeActivity) getActivity());
		
		//地图相关
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mMapView = (MapView) view.findViewById(R.id.bmapView);
		
		location_img = (ImageView) view.findViewById(R.id.activity_near_location_img);
		location_img.setOnClickListener(this);
		
		mMapView.showZoomControls(false);
		
		mBaiduMap = mMapView.getMap();
		// The zoom is set once here; later fixes only recentre the map and keep this level.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f)); // 设置地图放大级别
		// The true flag turns on the direction display, and null keeps the SDK's default location
		// icon.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		
		// 定位初始化
		mLocClient = new LocationClient(getActivity());

		// The listener is registered before start so that no fix is missed.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Fixes are asked for in bd09ll, the coordinate type the Baidu map draws with, so they can
		// go straight into LatLng and DistanceUtil.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		
		// From here each fix reaches myListener, and each fix also starts a network request.
		mLocClient.start();
		
	}
	
	
	
	
	@Override
	public void onPause() {
		//在activity执行onPause时执行mMapView.onPause();实现地图生命周期管理
        mMapView.onPause();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		//在activity执行onResume时执行mMapView.onResume();实现地图生命周期管理
        mMapView.onResume();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Nulling the view makes the listener drop fixes that arrive after destruction.
        mMapView = null;
		super.onDestroy();
	}
	
	/**初始化地图
	 * @param nearVO
	 */
	public void initScreen(NearVO nearVO){
		
		// markList, latLngs and acList are parallel: index i in each refers to the same item, so
		// both lists are rebuilt from scratch, and the old markers leave the map.
		if(markList.size() > 0){
			// clear removes every overlay from the map at once, so the Marker objects in markList
			// are dropped with it rather than removed one by one.
			mBaiduMap.clear();
			markList.clear();
		}
		
		if(latLngs.size() > 0){
			latLngs.clear();
		}
		
		// Null or empty data returns with both lists empty, before acList or the click listener
		// are touched.
		if(nearVO.getAcData() == null || nearVO.getAcData().size() <= 0){
			return;
		}
		
		acList = nearVO.getAcData();
		
		// For example, two items give markers 0 and 1 and latLngs 0 and 1, which match acList
		// entries 0 and 1.
		for(int i = 0; i < nearVO.getAcData().size(); i++){
			
			// Coordinates arrive as strings; Double.parseDouble throws on a malformed or null
			// value and stops the loop.
			LatLng llA = new LatLng(Double.parseDouble(acList.get(i).getLat()), Double.parseDouble(acList.get(i).getLng()));
			
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(normal_bd)
					.perspective(true).zIndex(5);
			
			if (ooA != null) {
				Marker marker = (Marker) (mBaiduMap.addOverlay(ooA));
				markList.add(marker);
			}
			
			latLngs.add(llA); 
			
		}

		// Each call replaces the previous listener, so only one is active.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker clickedMarker) {
				
				// Every marker is reset first, so at most one shows the pressed icon; matching is
				// by reference.
				for(int i = 0; i < markList.size(); i++){
					
					
					markList.get(i).setIcon(normal_bd);
					if(clickedMarker == markList.get(i)){
						markList.get(i).setIcon(press_bd);
						// A distance of 0 means it has not been computed yet; it is measured from
						// the last fix and cached on the bean.
						if(acList.get(i).getDistance() == 0){
							//距离未计算
							acList.get(i).setDistance(DistanceUtil.getDistance(uLatLng, latLngs.get(i)));
						}
						// Only the matching marker reaches this line; the loop goes on through the
						// rest, but no other marker matches.
						acDialog.setAcBean(acList.get(i));
						acDialog.show();
					}
				}
				
				
				return false;
			}
		});
		
	}
	
	


	// 获取当前位置
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {	
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			
			// Kept for the distance computed on marker click; it is null until the first fix.
			uLatLng = new LatLng(location.getLatitude(),location.getLongitude());
			// Also published in AppData.mLatLng for code outside this fragment.
			AppData.mLatLng = uLatLng;
			
			
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(uLatLng);
			mBaiduMap.animateMapStatus(u);
			
			//定位成功
			String t = (int)(System.currentTimeMillis() / 1000) + "";
			String s = "/near.php:"+t+":kumi";
			// The same map is reused for every fix; each key is overwritten.
			map.put("lat", location.getLatitude()+"");
			map.put("lng", location.getLongitude()+"");
			map.put("_t_", t);
			// _s_ is the MD5 of path, t and a fixed suffix, and _t_ carries that same t; for
			// example t "1000" hashes "/near.php:1000:kumi".
			map.put("_s_", UtilMD5Encryption.getMd5Value(s));
			
			// Sent on every fix, including the extra fixes asked for by the locate button.
			controller.getData(map);
			
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}


	/**
	 * Asks for a fresh fix; the button stays disabled until callBack runs.
	 */
	@Override
	public void onClick(View view) {
		
		if (mLocClient != null && mLocClient.isStarted()){
			// requestLocation asks for one more fix, which still arrives through myListener and
			// starts a new request.
			mLocClient.requestLocation();
		}
		
		location_img.setEnabled(false);
		
	}




	/**
	 * Re-enables the locate button after any request outcome.
	 */
	public void callBack() {
		location_img.setEnabled(true);		
	}



}
