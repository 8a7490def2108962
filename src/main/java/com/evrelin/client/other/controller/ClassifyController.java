/*
 * Loads category data for ClassifyActivity and routes the result by the type passed to getData: 0
 * goes to initScreen, 1 to loadScreen and 2 to refreshScreen. Failure, server, network, URL and
 * connection errors all call errorDeal after their base handler.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.classify.ClassifyResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.ClassifyActivity;
import com.evrelin.client.other.manager.ClassifyManager_NET;

import java.util.Map;

public class ClassifyController {
	private ClassifyActivity activity;
	/**
	 * Stored by the latest getData call and read when a response arrives, so a second call made
	 * before the first answers changes how both results are routed.
	 */
	private int type;

	public ClassifyController(ClassifyActivity context) {
		this.activity=context;
	}
	
	public void getData(Map<String, String> params,int type) {
		this.type=type;
		ActionController.postDate(activity, ClassifyManager_NET.class, params,new DataListener(activity));
	}
	
	private class DataListener extends BaseResultListener{
		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			ClassifyResult classifyResult=(ClassifyResult) result;
			// A null success payload, or a type other than 0 to 2, leaves the screen untouched;
			// this onSuccess does not call the base handler.
			if(classifyResult.getSuccess()!=null){
				switch (type) {
				case 0:
					activity.initScreen(classifyResult.getSuccess());
					break;
				case 1:
					activity.loadScreen(classifyResult.getSuccess());
					break;
				case 2:
					activity.refreshScreen(classifyResult.getSuccess());
					break;
				}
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
}
