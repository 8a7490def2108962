/*
 * Runs the phone-replacement requests for ReplacePhoneActivity, sendCode and next, both posted to
 * UserManager and told apart by their params. next shows the loading dialog on start, then on
 * success, failure or server error removes it and reports nextSuccess or nextError. The code
 * listener overrides only onFailure, calling sendError; its other outcomes follow
 * BaseResultListener.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.ReplacePhoneActivity;
import com.evrelin.client.other.manager.UserManager;

import java.util.Map;

public class ReplacePhoneController {
	private ReplacePhoneActivity activity;

	public ReplacePhoneController(ReplacePhoneActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void sendCode(Map<String, String> params) {
		ActionController.postDate(activity, UserManager.class, params,
				new CodeCallBackListener(activity));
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
			// Base handlers run first in each callback, so their work comes before the dialog is
			// removed and the screen is updated.
			super.onSuccess(result);
			activity.removeLoadDialog();
			activity.nextSuccess();
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.removeLoadDialog();
			activity.nextError();
		}

		@Override
		public void onServerError(String msg) {
			super.onServerError(msg);
			activity.removeLoadDialog();
			activity.nextError();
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
