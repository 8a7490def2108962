/*
 * Reloads the profile for HomeActivity. getInfo posts the caller's parameters to InfoManager's
 * service, and InfoListener hands the reply to HomeActivity.successDeal.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.HomeActivity;
import com.evrelin.client.other.manager.InfoManager;

import java.util.Map;

/**
 * For HomeActivity: reloads the signed-in user's profile by uid through InfoManager. Errors only
 * show the default toasts.
 */
public class GetInfoController {
	private HomeActivity activity;

	public GetInfoController(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	public void getInfo(Map<String, String> params) {
		ActionController.postDate(activity, InfoManager.class, params,
				new InfoListener(activity));
	}

	private class InfoListener extends BaseResultListener{
		public InfoListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			// Unlike LoginController, this passes on the whole LoginResult, not its success part,
			// and it does not check for an empty body.
			activity.successDeal((LoginResult) result);
		}
	}
}
