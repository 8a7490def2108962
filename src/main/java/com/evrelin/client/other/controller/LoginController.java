/*
 * Runs sign-in for LoginActivity. getData posts the given parameters to InfoManager's service, and
 * DataListener routes the outcome back to the activity. The result is either successDeal with the
 * reply's success part or errorDeal.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.LoginActivity;
import com.evrelin.client.other.manager.InfoManager;

import java.util.Map;

/**
 * For LoginActivity: signs in (account + password or openid) through InfoManager.
 */
public class LoginController {
	private LoginActivity activity;

	public LoginController(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	public void getData(Map<String, String> params) {
		ActionController.postDate(activity, InfoManager.class, params,
				new DataListener(activity));
	}

	/**
	 * A reply without a body, failure and every error end in errorDeal.
	 */
	private class DataListener extends BaseResultListener{
		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			LoginResult loginResult=(LoginResult) result;
			// A reply that arrives but has no success part is handled like a failed sign-in.
			if(loginResult.getSuccess()!=null){
				activity.successDeal(loginResult.getSuccess());
			}else{
				activity.errorDeal();
			}
		}

		@Override
		public void onFailure(String result) {
			// Each override runs BaseResultListener's handling first and then errorDeal. That way
			// LoginActivity gets the same single callback whatever kind of error occurred.
			super.onFailure(result);
			activity.errorDeal();
		}

		@Override
		public void onServerError(String msg) {
			super.onServerError(msg);
			activity.errorDeal();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			activity.errorDeal();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			activity.errorDeal();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activity.errorDeal();
		}
	}
}
