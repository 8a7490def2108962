/*
 * Posts a password change to UserManager for ModifyPasswordActivity: the loading dialog is shown
 * on start and removed on success, failure or server error, followed by modifySuccess or
 * modifyError.
 */
package com.evrelin.client.other.controller;

import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.ModifyPasswordActivity;
import com.evrelin.client.other.manager.UserManager;

import java.util.Map;

public class ModifyPasswordController {
	private ModifyPasswordActivity activity;

	public ModifyPasswordController(ModifyPasswordActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void modifyPassword(Map<String, String> params) {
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
			// This success handler runs the base handler first, then removes the dialog before
			// reporting.
			super.onSuccess(result);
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
			// Server errors are handled exactly like plain failures.
			super.onServerError(msg);
			activity.removeLoadDialog();
			activity.modifyError();
		}
	}
}
