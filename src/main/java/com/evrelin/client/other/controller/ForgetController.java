/*
 * Drives the two forgot-password requests, sendCode and next, both posted to UserManager and told
 * apart by their params. next shows the loading dialog on start and removes it before calling
 * nextSuccess or nextError. sendCode reports sendSuccess or sendError with no dialog, and both
 * requests treat failure and server error alike.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.ForgetActivity;
import com.evrelin.client.other.manager.UserManager;

import java.util.Map;

public class ForgetController {
	private ForgetActivity activity;

	public ForgetController(ForgetActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void sendCode(Map<String, String> params) {
		ActionController.postDate(activity, UserManager.class, params,
				new SendCallBackListener(activity));
	}
	
	public void next(Map<String, String> params) {
		ActionController.postDate(activity, UserManager.class, params,
				new NextCallBackListener(activity));
	}

	private class NextCallBackListener extends BaseResultListener{
		public NextCallBackListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onStart() {
			super.onStart();
			activity.showLoadDialog();
		}

		@Override
		public void onSuccess(Object result) {
			// Success skips the base onSuccess and goes straight to the screen, while the error
			// handlers below call their base handler first.
			activity.removeLoadDialog();
			activity.nextSuccess();
		}

		@Override
		public void onServerError(String msg) {
			super.onServerError(msg);
			activity.removeLoadDialog();
			activity.nextError();
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.removeLoadDialog();
			activity.nextError();
		}
	}
	
	private class SendCallBackListener extends BaseResultListener{
		public SendCallBackListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			// The base onSuccess is bypassed here as well.
			activity.sendSuccess();
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.sendError();
		}

		@Override
		public void onServerError(String msg) {
			super.onServerError(msg);
			activity.sendError();
		}
	}
}
