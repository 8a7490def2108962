/*
 * Serves RegisterActivity with two requests: getData posts to RegisterManager and passes the
 * parsed RegisterResult payload to the screen, and sendCode posts to UserManager and reports
 * sendSuccess or sendError. The data listener handles failure, server, network, URL and connection
 * errors alike, calling errorDeal after the base handler. Neither success handler calls the base
 * onSuccess.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.RegisterResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.RegisterActivity;
import com.evrelin.client.other.manager.RegisterManager;
import com.evrelin.client.other.manager.UserManager;

import java.util.Map;

public class RegisterController {
	private RegisterActivity activity;

	public RegisterController(RegisterActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void getData(Map<String, String> params) {
		ActionController.postDate(activity, RegisterManager.class, params,
				new DataListener(activity));
	}
	
	public void sendCode(Map<String, String> params) {
		ActionController.postDate(activity, UserManager.class, params,
				new SendCallBackListener(activity));
	}

	private class DataListener extends BaseResultListener{
		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			activity.errorDeal();
			// The cast requires RegisterManager to deliver a RegisterResult; any other type throws
			// ClassCastException here.
			RegisterResult registerResult=(RegisterResult) result;
			// successDeal is called only when the payload is non-null.
			if(registerResult.getSuccess()!=null){
				activity.successDeal(registerResult.getSuccess());
			}
		}

		@Override
		public void onFailure(String result) {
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
	
	private class SendCallBackListener extends BaseResultListener{
		public SendCallBackListener(BaseActivity act) {
			super(act);
		}
		@Override
		public void onSuccess(Object result) {
			activity.sendSuccess();
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.sendError();
		}

		/**
		 * Server errors and plain failures both end in sendError.
		 */
		@Override
		public void onServerError(String msg) {
			super.onServerError(msg);
			activity.sendError();
		}
	}
}
