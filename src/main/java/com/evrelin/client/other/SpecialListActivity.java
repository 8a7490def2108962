/*
 * Shows the items of one special topic. The topic id arrives as intent extra "id", and onCreate
 * immediately posts a request through ProjectManager for page 1 with AppData.PAGE_SIZE items. A
 * successful reply's item list is bound to the ListView through ProjectListAdapter.
 */
package com.evrelin.client.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcData;
import com.evrelin.base.vo.AcResult;
import com.evrelin.client.common.activity.BaseActivity;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.adapter.ProjectListAdapter;
import com.evrelin.client.other.manager.ProjectManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 专题条目列表（extra "id"：专题id）
 */
public class SpecialListActivity extends BaseActivity {

	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_list);
		listView = (ListView) findViewById(R.id.listView1);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAnim(SpecialListActivity.this);
			}
		});
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", getIntent().getExtras().getString("id"));
		// Only page 1 is requested here; nothing asks for later pages.
		map.put("page", "1");
		map.put("limit", AppData.PAGE_SIZE + "");
		ActionController.postDate(this, ProjectManager.class, map, new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				AcData data = ((AcResult) result).getSuccess();
				// A reply without a success block leaves the list without an adapter, so the
				// screen stays empty. Every other outcome gets BaseResultListener's own handling.
				if (data != null) {
					listView.setAdapter(new ProjectListAdapter(SpecialListActivity.this, data.getAcData()));
				}
			}
		});
	}
}
