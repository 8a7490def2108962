// Stand-in for the Weibo token store: keeps the token in preferences.
package com.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
	private static final String PREFS = "weibo_token";

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, 0);
		Oauth2AccessToken t = new Oauth2AccessToken();
		t.uid = sp.getString("uid", "");
		t.token = sp.getString("access_token", "");
		t.expiresTime = sp.getLong("expires_time", 0);
		t.context = context;
		return t;
	}

	public static void writeAccessToken(Context context, Oauth2AccessToken t) {
		context.getSharedPreferences(PREFS, 0).edit().putString("uid", t.uid).putString("access_token", t.token)
				.putLong("expires_time", t.expiresTime).apply();
		t.context = context;
	}
}
