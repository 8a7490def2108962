/*
 * Requests one page of the activity list for an AcFragment through ActionController, with
 * AcManager as the config. It routes the parsed AcResult back to the fragment by the type stored
 * when the request was sent. Every error path keeps the default toast and then closes the
 * fragment's refresh state, as does a reply whose success is null.
 */
package com.evrelin.client.home.controller;

import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.AcFragment;
import com.evrelin.client.home.manager.AcManager;

import java.util.Map;

/**
 * 活动列表请求：type 0 首次加载，1 加载下一页，2 刷新
 */
public class AcController {

	private AcFragment fragment;
	/** 每次请求时记录，结果返回时据此分发 */
	private int type;

	public AcController(AcFragment fragment) {
		this.fragment = fragment;
	}

	public void getData(Map<String, String> map, int type) {
		// type is a single field, so if a second request starts before the first returns, both
		// replies are dispatched by the newer type.
		this.type = type;
		// The fragment must be attached, because getActivity returns null otherwise.
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		ActionController.postDate(activity, AcManager.class, map, new DataListener(activity));
	}

	private class DataListener extends BaseResultListener {

		public DataListener(BaseActivity act) {
			super(act);
		}

		@Override
		public void onSuccess(Object result) {
			AcResult acResult = (AcResult) result;
			if (acResult.getSuccess() == null) {
				fragment.closeRefresh();
				return;
			}
			// Any type other than 0, 1 or 2 does nothing and leaves the refresh state as it is.
			switch (type) {
			case 0:
				fragment.initScreen(acResult.getSuccess());
				break;
			case 1:
				fragment.loadMoreScreen(acResult.getSuccess());
				break;
			case 2:
				fragment.refreshScreen(acResult.getSuccess());
				break;
			}
		}

		@Override
		public void onFailure(String result) {
			super.onFailure(result);
			// Each error hook keeps the base toast and then calls closeRefresh, so a failed pull
			// does not leave the list refreshing.
			fragment.closeRefresh();
		}

		@Override
		public void onServerError(String msg) {
			super.onServerError(msg);
			fragment.closeRefresh();
		}

		@Override
		public void onNetError() {
			super.onNetError();
			fragment.closeRefresh();
		}

		@Override
		public void onUrlError() {
			super.onUrlError();
			fragment.closeRefresh();
		}

		@Override
		public void onConnectionError() {
			super.onConnectionError();
			fragment.closeRefresh();
		}
	}
}
