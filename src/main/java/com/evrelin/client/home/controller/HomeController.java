/*
 * Sends the home page request through ActionController and routes the reply back to the
 * HomeFragment given at construction. DataListener sends a reply with data to updateScreen and
 * every other outcome to errorDeal, so the fragment gets exactly one of the two per request.
 */
package com.evrelin.client.home.controller;

import com.evrelin.base.vo.HomeResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.HomeFragment;
import com.evrelin.client.home.manager.HomeManager;

import java.util.Map;

/**
 * 首页数据请求，结果交回HomeFragment
 */
public class HomeController {

	private HomeFragment fragment;

	public HomeController(HomeFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(Map<String, String> map, int type) {
		// The fragment must be attached when this runs, because its activity is cast to
		// BaseActivity and handed to both the request and the listener.
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		ActionController.postDate(activity, HomeManager.class, map, new DataListener(activity));
	}

	private class DataListener extends BaseResultListener {

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			HomeResult homeResult = (HomeResult) result;
			// A reply that arrives but carries no success payload is treated like a failure.
			if (homeResult.getSuccess() != null) {
				fragment.updateScreen(homeResult.getSuccess());
			} else {
				fragment.errorDeal();
			}
		}

		@Override
		public void onFailure(String result) {
			// Each error override runs the base handling first, then lets the fragment reset its
			// own state.
			super.onFailure(result);
			fragment.errorDeal();
		}

		@Override
		public void onServerError(String msg) {
			super.onServerError(msg);
			fragment.errorDeal();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			fragment.errorDeal();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			fragment.errorDeal();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.errorDeal();
		}
	}
}
