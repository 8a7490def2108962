/*
 * Posts a name change to UserManager for ModifyNameActivity, showing the loading dialog when the
 * request starts and removing it before calling modifySuccess, or modifyError on failure or server
 * error.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.ModifyNameActivity;
import com.evrelin.client.other.manager.UserManager;

import java.util.Map;

public class ModifyNameController {
	public ModifyNameController(ModifyNameActivity activity) {
		super();
		this.activity = activity;
	}
	/**
	 * Public, so outside code can read or replace it; the listener uses whatever value it holds
	 * when each callback fires.
	 */
	public ModifyNameActivity activity;
	
	public void modifyName(Map<String, String> params) {
		ActionController.postDate(activity, UserManager.class, params,
				new ModifyCallBackListener(activity));
	}
	
	private class ModifyCallBackListener extends BaseResultListener{
		public ModifyCallBackListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onStart() {
			super.onStart();
			activity.showLoadDialog();
		}

		@Override
		public void onSuccess(Object result) {
			// Success skips the base onSuccess, while both error paths run their base handler
			// first.
			activity.removeLoadDialog();
			activity.modifySuccess();
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.removeLoadDialog();
			activity.modifyError();
		}

		@Override
		public void onServerError(String msg) {
			super.onServerError(msg);
			activity.removeLoadDialog();
			activity.modifyError();
		}
	}
}
