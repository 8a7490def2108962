// Stand-in for the Weibo SDK's access token.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	public String uid, token;
	public long expiresTime;
	/** 读写 AccessTokenKeeper 时记下，发微博时用它启动微博客户端 */
	public Context context;

	/** values: 微博客户端返回的 uid, access_token, expires_in(秒) */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = values.getString("uid");
		t.token = values.getString("access_token");
		t.expiresTime = System.currentTimeMillis() + 1000 * Long.parseLong(values.getString("expires_in", "0"));
		return t;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
