/*
 * Sends a nearby-data request through ActionController, with NearManager as the request
 * configuration class, and routes the reply to the owning NearFragment through a private listener.
 * On success, a non-null success payload is passed to fragment.initScreen. On success and on each
 * of the five error callbacks, fragment.callBack runs last, so the fragment is notified whatever
 * the outcome.
 */
package com.evrelin.client.baiduMap.controller;

import com.evrelin.base.vo.NearResult;
import com.evrelin.client.baiduMap.manager.NearManager;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.NearFragment;

import java.util.Map;

public class NearController {
	
	private NearFragment fragment;
	
	public NearController(NearFragment fragment){
		this.fragment = fragment;
	}
	
	/**
	 * 请求数据
	 */
	public void getData(Map<String, String> map){
		// The fragment's activity is cast to BaseActivity here and again for the listener, so the
		// fragment must be attached to a BaseActivity when this is called.
		ActionController.postDate((BaseActivity) fragment.getActivity(),
				NearManager.class,//配置参数类
				map, //请求参数
				new DataListener((BaseActivity) fragment.getActivity())
				);
	}
	
	/**
	 * 注册返回监听
	 */
	private class DataListener extends BaseResultListener{

		public DataListener(BaseActivity act) {
			super(act);
		}
		
		@Override
		public void onSuccess(Object result) {
			// The cast relies on requests configured by NearManager delivering a NearResult.
			NearResult nearResult = (NearResult) result;
			
			if(nearResult.getSuccess() != null){
				fragment.initScreen(nearResult.getSuccess());
			}
			
			fragment.callBack();

		}
		
		@Override
		public void onFailure(String result) {
			// super runs first so the base listener's own error handling happens before the
			// fragment is told.
			super.onFailure(result);
			fragment.callBack();
		}
		
		@Override
		public void onServerError(String result) {
			super.onServerError(result);
			fragment.callBack();
		}
		
		@Override
		public void onNetError() {
			super.onNetError();
			fragment.callBack();
		}
		
		@Override
		public void onUrlError() {
			super.onUrlError();
			fragment.callBack();
		}
		
		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.callBack();
		}
		
		
	}
	
	
	
	

}
