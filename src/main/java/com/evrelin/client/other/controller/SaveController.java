/*
 * Serves InfoActivity with two requests. saveData records which field is being saved and posts to
 * SaveManager; on success it removes the loading dialog and calls the matching modify method.
 * getInfoData posts to InfoManager and stores the returned user in the global AppData.vo before
 * telling the screen. Every error kind on a save calls errorDeal and then removes the dialog.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.LoginResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.InfoActivity;
import com.evrelin.client.other.manager.InfoManager;
import com.evrelin.client.other.manager.SaveManager;

import java.util.Map;

public class SaveController {
	private InfoActivity activity;
	/**
	 * Set by saveData and read when its response arrives; overlapping saves share it, so the
	 * latest call decides how every pending result is routed.
	 */
	private int type;

	public SaveController(InfoActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void saveData(Map<String, String> params,int type) {
		this.type=type;
		ActionController.postDate(activity, SaveManager.class, params,
				new SaveDataListener(activity));
	}
	
	public void getInfoData(Map<String, String> params) {
		ActionController.postDate(activity, InfoManager.class, params,
				new InfoCallBackListener(activity));
	}
	
	private class InfoCallBackListener extends BaseResultListener{
		public InfoCallBackListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			LoginResult lr=(LoginResult) result;
			// Overwrites the shared AppData.vo, so other code that reads it sees the refreshed
			// user; the cast requires InfoManager to return a LoginResult.
			AppData.vo=lr.getSuccess();
			activity.setInfoSuccess();
		}
	}
	
	private class SaveDataListener extends BaseResultListener{
		public SaveDataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onStart() {
			super.onStart();
			activity.showLoadDialog();
		}

		@Override
		public void onSuccess(Object result) {
			activity.removeLoadDialog();
			// 0 calls modifySex, 1 modifyDate, 2 modifyBbSex and 3 modifyBbDate; any other value
			// only closes the dialog.
			switch (type) {
			case 0:
				activity.modifySex();
				break;
			case 1:
				activity.modifyDate();
				break;
			case 2:
				activity.modifyBbSex();
				break;
			case 3:
				activity.modifyBbDate();
				break;
			}
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			activity.errorDeal();
			activity.removeLoadDialog();
		}

		@Override
		public void onServerError(String msg) {
			super.onServerError(msg);
			activity.errorDeal();
			activity.removeLoadDialog();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			activity.errorDeal();
			activity.removeLoadDialog();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			activity.errorDeal();
			activity.removeLoadDialog();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			activity.errorDeal();
			activity.removeLoadDialog();
		}
	}
}
