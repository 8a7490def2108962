// Stand-in for the QQ SDK's auth holder: keeps the signed-in user's token.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private final QQToken token;

	private QQAuth(String appId) {
		token = new QQToken(appId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
		token.expiresIn = expiresIn;
	}

	public void setOpenId(Context context, String openId) {
		token.openId = openId;
	}

	public QQToken getQQToken() {
		return token;
	}
}
