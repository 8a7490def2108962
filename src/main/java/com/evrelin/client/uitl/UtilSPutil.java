package com.evrelin.client.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置读写
 */
public class UtilSPutil {

	private static UtilSPutil instance;

	private SharedPreferences sp;

	private UtilSPutil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("kumi", Context.MODE_PRIVATE);
	}

	public static synchronized UtilSPutil getInstance(Context context) {
		if (instance == null) {
			instance = new UtilSPutil(context);
		}
		return instance;
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
