// Stand-in for the QQ SDK's entry point: signs in and shares through the QQ app.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	public static final int REQUEST_LOGIN = 5651;
	private static final String QQ = "com.tencent.mobileqq";
	/** QQ 返回的登录结果；后三项是资料，UserInfo 从同名偏好（"qq_" + appId）读取 */
	private static final String[] KEYS = { "openid", "access_token", "expires_in", "nickname", "gender", "figureurl_qq_2" };
	private final String appId;
	private final SharedPreferences sp;
	private IUiListener listener;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		sp = context.getSharedPreferences("qq_" + appId, 0);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	public boolean isSessionValid() {
		return !sp.getString("access_token", "").isEmpty() && System.currentTimeMillis() < sp.getLong("expires_time", 0);
	}

	public void login(Activity activity, String scope, IUiListener l) {
		Bundle b = new Bundle();
		b.putString("scope", scope);
		if (start(activity, "LOGIN", b, l, REQUEST_LOGIN)) {
			listener = l;
		}
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener l) {
		if (start(activity, "SHARE_TO_QQ", params, l, -1)) {
			// Calls back at once after launching QQ, unlike the real SDK, which reports the share
			// result when QQ returns to the activity.
			l.onComplete(null);
		}
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener l) {
		if (start(activity, "SHARE_TO_QZONE", params, l, -1)) {
			l.onComplete(null);
		}
	}

	private boolean start(Activity activity, String action, Bundle extras, final IUiListener l, int requestCode) {
		try {
			activity.getPackageManager().getPackageInfo(QQ, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// 与真实 SDK 一样，结果稍后回调
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					l.onError(new UiError(-1, "未安装QQ", null));
				}
			});
			// Login here only fails without QQ, where the real SDK can sign in through a web page
			// instead.
			return false;
		}
		activity.startActivityForResult(new Intent(QQ + ".action." + action).setPackage(QQ).putExtras(extras)
				.putExtra("appid", appId), requestCode);
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_LOGIN || listener == null) {
			return;
		}
		IUiListener l = listener;
		listener = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			l.onCancel();
			return;
		}
		SharedPreferences.Editor e = sp.edit();
		JSONObject json = new JSONObject();
		for (int i = 0; i < KEYS.length; i++) {
			String v = data.getStringExtra(KEYS[i]);
			e.putString(KEYS[i], v);
			try {
				if (i < 3) {
					json.put(KEYS[i], v);
				}
			} catch (JSONException ex) {
			}
		}
		e.putLong("expires_time", System.currentTimeMillis() + 1000 * Long.parseLong(data.getStringExtra("expires_in"))).apply();
		l.onComplete(json);
	}

	public void logout(Context context) {
		sp.edit().clear().apply();
	}
}
