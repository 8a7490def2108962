/*
 * Loads the show-order images for the user page. getData reads the stored uid, posts it to
 * MinePicManager's service on behalf of the fragment's host activity, and passes the reply's
 * success part to UserFragment.initMinePic.
 */
package com.evrelin.client.other.controller;

import com.evrelin.base.vo.MinePicResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.home.fragment.UserFragment;
import com.evrelin.client.other.manager.MinePicManager;
import com.evrelin.client.uitl.UtilSPutil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的页：取"我要晒单"图片
 */
public class MinePicController {
	private UserFragment fragment;

	public MinePicController(UserFragment fragment) {
		this.fragment = fragment;
	}

	public void getData() {
		// The fragment must be attached to a BaseActivity when getData runs, because that activity
		// is cast and used for the request.
		BaseActivity activity = (BaseActivity) fragment.getActivity();
		Map<String, String> map = new HashMap<String, String>();
		// An unsaved uid is sent as "", since UtilSPutil reads missing keys as empty.
		map.put("uid", UtilSPutil.getInstance(activity).getString("uid"));
		ActionController.postDate(activity, MinePicManager.class, map, new BaseResultListener(activity) {
			@Override
			public void onSuccess(Object result) {
				fragment.initMinePic(((MinePicResult) result).getSuccess());
			}
		});
	}
}
