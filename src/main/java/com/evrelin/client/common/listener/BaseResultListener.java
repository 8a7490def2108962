/*
 * Default callbacks for ActionController. onStart and onSuccess do nothing, and every failure path
 * shows a toast on the given activity; onFailure shows the server's own message. Subclasses
 * override onSuccess and call super in their error hooks to keep the toast.
 */
package com.evrelin.client.common.listener;

import com.evrelin.client.common.activity.BaseActivity;

/**
 * 网络请求回调，默认以toast提示失败和错误
 */
public class BaseResultListener {

	private BaseActivity activity;

	public BaseResultListener(BaseActivity act) {
		this.activity = act;
	}

	public void onStart() {
	}

	public void onSuccess(Object result) {
	}

	public void onFailure(String result) {
		activity.showToast(result);
	}

	public void onServerError(String msg) {
		activity.showToast("服务器异常：" + msg);
	}

	public void onNetError() {
		activity.showToast("网络不可用，请检查网络");
	}

	public void onUrlError() {
		activity.showToast("请求地址错误");
	}

	public void onConnectionError() {
		activity.showToast("连接服务器失败");
	}
}
