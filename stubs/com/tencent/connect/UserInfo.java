// Stand-in for the QQ SDK's profile request: answers with the profile the QQ app returned at sign-in.
package com.tencent.connect;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final SharedPreferences sp;
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		sp = context.getSharedPreferences("qq_" + token.appId, 0);
		this.token = token;
	}

	public void getUserInfo(IUiListener l) {
		if (!sp.contains("nickname") || !sp.getString("openid", "").equals(token.openId)) {
			l.onError(new UiError(-1, "没有用户资料", null));
			return;
		}
		JSONObject json = new JSONObject();
		try {
			for (String k : new String[] { "nickname", "gender", "figureurl_qq_2" }) {
				json.put(k, sp.getString(k, ""));
			}
		} catch (JSONException e) {
		}
		// Answers before getUserInfo returns; the real request calls back later with the server's
		// profile.
		l.onComplete(json);
	}
}
