/*
 * Lists the signed-in user's collected items and uploads items collected while signed out. The
 * list request asks only for page 1 with limit 50, and without a uid nothing is requested, so the
 * empty view shows. uploadCollect reads the comma-separated ids that AcDetailsActivity stored
 * locally and clears them once the server accepts them.
 */
package com.evrelin.client.other;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.adapter.ProjectListAdapter;
import com.evrelin.client.other.manager.CollectListManager;
import com.evrelin.client.other.manager.CollectManager;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.UtilSPutil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的收藏
 */
public class CollectActivity extends PlainActivity {
	public CollectActivity() {
		super(R.layout.activity_collect, "我的收藏");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView list = (ListView) findViewById(R.id.collect_list);
		// Set before the uid check so that a signed-out user sees the empty view.
		list.setEmptyView(findViewById(R.id.collect_empty));
		if (StrUtil.isEmpty(AppData.uid)) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", AppData.uid);
		map.put("page", "1");
		map.put("limit", "50");
		ActionController.postDate(this, CollectListManager.class, map, new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				list.setAdapter(new ProjectListAdapter(currActivity, ((AcResult) result).getSuccess().getAcData()));
			}
		});
	}

	/**
	 * 登录后上传未登录时收藏的条目，成功后清除
	 */
	public static void uploadCollect(Activity activity) {
		final UtilSPutil sp = UtilSPutil.getInstance(activity);
		String ids = sp.getString("collect");
		if (StrUtil.isEmpty(ids)) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", AppData.uid);
		// All stored ids go in one "id" parameter, still comma-separated, such as "3,12".
		map.put("id", ids);
		// The caller must be a BaseActivity, and AppData.uid must already be set; RegisterActivity
		// sets it before calling.
		ActionController.postDate((BaseActivity) activity, CollectManager.class, map,
				new BaseResultListener((BaseActivity) activity) {
					@Override
					public void onSuccess(Object result) {
						// On failure the ids stay stored and are sent again on the next call.
						sp.setString("collect", "");
					}
				});
	}
}
