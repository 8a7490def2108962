/*
 * Loads one item by the "id" intent extra and shows its title, image and body text, plus address,
 * date range and price when its type is "1". The two constructors let a subclass swap the manager
 * class and path while keeping the layout and display logic, and the path also builds the share
 * link. Collecting goes to the server when AppData.uid is set. Otherwise the id is kept locally in
 * a comma-separated list, to be uploaded later.
 */
package com.evrelin.client.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kumi.R;
import com.evrelin.base.vo.AcBean;
import com.evrelin.base.vo.AcBeanResult;
import com.evrelin.client.common.constant.AppData;
import com.evrelin.client.common.constant.ServiceCodes;
import com.evrelin.client.common.controller.ActionController;
import com.evrelin.client.common.listener.BaseResultListener;
import com.evrelin.client.other.dialog.ShareDialog;
import com.evrelin.client.other.manager.AcDetailsManager;
import com.evrelin.client.other.manager.CollectManager;
import com.evrelin.client.uitl.DateTool;
import com.evrelin.client.uitl.StrUtil;
import com.evrelin.client.uitl.TextUtils;
import com.evrelin.client.uitl.UtilSPutil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * 活动详情（ContentDetailsActivity 只换接口）：标题、图片、地址时间价格、正文；分享、收藏
 */
public class AcDetailsActivity extends PlainActivity implements View.OnClickListener {
	/**
	 * manager picks the request sent in onCreate, and path is put into the share link, so the two
	 * stay paired.
	 */
	private final Class<?> manager;
	private final String path;
	private String id;
	/**
	 * Null until the detail reply arrives; sharing does nothing before then.
	 */
	private AcBean bean;
	private ShareDialog shareDialog;

	public AcDetailsActivity() {
		this(AcDetailsManager.class, AcDetailsManager.PATH);
	}

	protected AcDetailsActivity(Class<?> manager, String path) {
		// A null title here; show sets the title from the loaded item.
		super(R.layout.activity_details, null);
		this.manager = manager;
		this.path = path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("id");
		findViewById(R.id.details_share).setOnClickListener(this);
		findViewById(R.id.details_collect).setOnClickListener(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		// uid is sent only for a signed-in user.
		if (!StrUtil.isEmpty(AppData.uid)) {
			map.put("uid", AppData.uid);
		}
		ActionController.postDate(this, manager, map, new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				show(((AcBeanResult) result).getSuccess());
			}
		});
	}

	private void show(AcBean bean) {
		this.bean = bean;
		title.setText(bean.getTitle());
		imageLoader.displayImage(bean.getImage(), (ImageView) findViewById(R.id.details_image),
				new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ac_bg)
						.showImageOnFail(R.drawable.ac_bg).build());
		if ("1".equals(bean.getType())) {
			TextView info = (TextView) findViewById(R.id.details_info);
			// Appending "000" multiplies the time text by 1000 as a digit string, for example
			// "1500000000" becomes "1500000000000", before it is formatted as yyyy/MM/dd. The
			// price shows a free label when TextUtils.isNull is true or the price is exactly
			// "0.00"; "0" or "0.0" print as they are.
			info.setText("地址：" + bean.getAddress() + "\n时间："
					+ DateTool.format(bean.getStartTime() + "000", "yyyy/MM/dd") + "-"
					+ DateTool.format(bean.getEndTime() + "000", "yyyy/MM/dd") + "\n价格："
					+ (TextUtils.isNull(bean.getPrice()) || bean.getPrice().equals("0.00") ? "免费" : bean.getPrice()));
			info.setVisibility(View.VISIBLE);
		}
		((TextView) findViewById(R.id.details_text)).setText(bean.getContent());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.details_collect) {
			collect();
		} else if (bean != null) {
			if (shareDialog == null) {
				shareDialog = new ShareDialog(this);
			}
			shareDialog.setShare(bean.getImage(), ServiceCodes.SERVICE_HOST_OPEN_FIRE + path + "?id=" + id,
					bean.getContent(), bean.getTitle());
			shareDialog.show();
		}
	}

	private void collect() {
		if (StrUtil.isEmpty(AppData.uid)) {
			UtilSPutil sp = UtilSPutil.getInstance(this);
			String ids = sp.getString("collect");
			if (StrUtil.isEmpty(ids)) {
				ids = id;
			} else if (!("," + ids + ",").contains("," + id + ",")) {
				ids += "," + id;
			}
			sp.setString("collect", ids);
			showToast("已收藏，登录后同步");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", AppData.uid);
		map.put("id", id);
		ActionController.postDate(this, CollectManager.class, map, new BaseResultListener(this) {
			@Override
			public void onSuccess(Object result) {
				showToast("收藏成功");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (shareDialog != null && shareDialog.mSsoHandler != null) {
			// Forwards the result to the share dialog's SSO handler when one has been set.
			shareDialog.mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
