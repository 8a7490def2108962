/*
 * Sends the phone-binding requests for BindingPhoneActivity: sendCode and binding both post
 * through ActionController to UserManager and differ only in the params map and the listener. The
 * binding listener shows the loading dialog when the request starts, removes it on success,
 * failure or server error, and then reports bindingSuccess or bindingError. The code listener
 * overrides only onFailure, calling sendError, and leaves its other outcomes to
 * BaseResultListener.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.BindingPhoneActivity;
import com.evrelin.client.other.manager.UserManager;

import java.util.Map;

public class BindingPhoneController {
	private BindingPhoneActivity activity;

	public BindingPhoneController(BindingPhoneActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void sendCode(Map<String, String> params) {
		ActionController.postDate(activity, UserManager.class, params,
				new CodeCallBackListener(activity));
	}
	
	public void binding(Map<String, String> params) {
		ActionController.postDate(activity, UserManager.class, params,
				new BindingCallBackListener(activity));
	}

	
	private class BindingCallBackListener extends BaseResultListener{
		public BindingCallBackListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onStart() {
			super.onStart();
			activity.showLoadDialog();
		}

		@Override
		public void onSuccess(Object result) {
			// Each override runs the base handler first, then removes the dialog before reporting
			// to the screen.
			super.onSuccess(result);
			activity.removeLoadDialog();
			activity.bindingSuccess();
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.removeLoadDialog();
			activity.bindingError();
		}

		@Override
		public void onServerError(String msg) {
			super.onServerError(msg);
			activity.removeLoadDialog();
			activity.bindingError();
		}
	}
	
	private class CodeCallBackListener extends BaseResultListener{
		public CodeCallBackListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.sendError();
		}
	}
}
